/*
 * Maps resource names to fixed int identifiers, grouped by resource kind into nested holder
 * classes, in the shape of an Android generated resource class. Nothing here runs: each field is a
 * static final constant with a literal value, so javac copies the int into any class that reads
 * it, and changing a value here has no effect on callers until they are recompiled too. The only
 * structured data are the two int arrays in StyleableIds, whose entries repeat AttrIds values and
 * whose companion index constants give each attribute's position in its array.
 */
package unnamed;

/**
 * Only namespaces the nested holders, so callers write ResourceIds2.ViewIds.topbar, and the same
 * simple name can appear in two kinds without clashing, as sns_webview does in ViewIds and
 * StyleIds with different values.
 */
public final class ResourceIds2 {

  /**
   * Attribute identifiers, declared in name order rather than value order: account_barGackground
   * (2130771979) comes before account_barTitle (2130771978). The six account_md_ values run
   * consecutively from 2130771972 to 2130771977 and the five top-bar values from 2130771978 to
   * 2130771982, exactly the two ranges copied into the StyleableIds arrays; a value changed here
   * must be changed there as well, since the arrays hold literals, not references to these fields.
   */
  public static final class AttrIds {
    public static final int account_barGackground = 2130771979;
    public static final int account_barTitle = 2130771978;
    public static final int account_leftMenu = 2130771980;
    public static final int account_leftMenuDrawableLeft = 2130771981;
    public static final int account_leftSubMenu = 2130771982;
    public static final int account_md_label_text_size = 2130771976;
    public static final int account_md_left_image_src = 2130771972;
    public static final int account_md_right_image_src = 2130771977;
    public static final int account_md_right_label = 2130771974;
    public static final int account_md_right_label_text_size = 2130771975;
    public static final int account_md_title = 2130771973;
  }

  /**
   * Color identifiers in name order; the values do not ascend with it (colorbfbfbf at 2131558538
   * follows color999999 at 2131558424, and the two text selectors near the top hold the highest
   * values). Read each by field name, never by assuming neighbouring fields hold neighbouring
   * values.
   */
  public static final class ColorIds {
    public static final int account_text_crop_color_sel = 2131558607;
    public static final int accountsdk_text_color_sel = 2131558608;
    public static final int black = 2131558411;
    public static final int black10 = 2131558412;
    public static final int color1a1825 = 2131558421;
    public static final int color222222 = 2131558422;
    public static final int color333333 = 2131558423;
    public static final int color999999 = 2131558424;
    public static final int colorbfbfbf = 2131558538;
    public static final int colore7e7ea = 2131558539;
    public static final int colorf0f0f6 = 2131558540;
    public static final int colorf7f8fa = 2131558541;
    public static final int ripple_light = 2131558573;
    public static final int white = 2131558585;
    public static final int white25 = 2131558586;
  }

  /**
   * Dimension identifiers; the five md_top_ fields hold consecutive values 2131361917 to
   * 2131361921, but nothing in this class relies on that adjacency and each field is read
   * independently by name.
   */
  public static final class DimenIds {
    public static final int account_top_text = 2131361870;
    public static final int account_top_text_padding = 2131361871;
    public static final int account_top_title_size = 2131361872;
    public static final int accountsdk_listview_divider_height = 2131361878;
    public static final int accountsdk_top_bar_height = 2131361879;
    public static final int md_top_drawable_padding = 2131361917;
    public static final int md_top_layout_back_margin_left = 2131361918;
    public static final int md_top_layout_height = 2131361919;
    public static final int md_top_layout_margin_right = 2131361920;
    public static final int md_top_layout_title_margin_left = 2131361921;
  }

  /**
   * Drawable identifiers in name order. The accountsdk_ fields run consecutively from 2130837587
   * to 2130837616, thirty values for thirty fields, while the three lib_sns_ fields sit apart at
   * 2130837944 to 2130837946, so a range check over one prefix would not cover the other.
   */
  public static final class DrawableIds {
    public static final int accountsdk_bg_select_dialog = 2130837587;
    public static final int accountsdk_btn_blue_selector = 2130837588;
    public static final int accountsdk_btn_white_selector = 2130837589;
    public static final int accountsdk_ic_btn_blue_normal = 2130837590;
    public static final int accountsdk_ic_btn_blue_press = 2130837591;
    public static final int accountsdk_ic_btn_white_normal = 2130837592;
    public static final int accountsdk_ic_btn_white_press = 2130837593;
    public static final int accountsdk_ic_left_cell_arrow = 2130837594;
    public static final int accountsdk_ic_search_black = 2130837595;
    public static final int accountsdk_imgbtn_bottom = 2130837596;
    public static final int accountsdk_imgbtn_bottom_nomal = 2130837597;
    public static final int accountsdk_imgbtn_bottom_selected = 2130837598;
    public static final int accountsdk_imgbtn_selection_divider = 2130837599;
    public static final int accountsdk_imgbtn_top = 2130837600;
    public static final int accountsdk_imgbtn_top_nomal = 2130837601;
    public static final int accountsdk_imgbtn_top_selected = 2130837602;
    public static final int accountsdk_list_item_bg = 2130837603;
    public static final int accountsdk_loading_anim = 2130837604;
    public static final int accountsdk_loading_ic = 2130837605;
    public static final int accountsdk_loading_shape = 2130837606;
    public static final int accountsdk_md_back_ic_a = 2130837607;
    public static final int accountsdk_md_back_ic_b = 2130837608;
    public static final int accountsdk_mtrl_back_sel = 2130837609;
    public static final int accountsdk_ripple_boundless_sel = 2130837610;
    public static final int accountsdk_ripple_transparent_boundless_sel = 2130837611;
    public static final int accountsdk_shape_rect_bg_white_radius_6 = 2130837612;
    public static final int accountsdk_topmenu_back_a = 2130837613;
    public static final int accountsdk_topmenu_back_b = 2130837614;
    public static final int accountsdk_topmenu_back_selector = 2130837615;
    public static final int accountsdk_webview_progress_style = 2130837616;
    public static final int lib_sns_bg_dialog_common = 2130837944;
    public static final int lib_sns_progress_rotate = 2130837945;
    public static final int lib_sns_progressbar4 = 2130837946;
  }

  /**
   * View identifiers, the largest group, ordered by character code so capitals sort before lower
   * case: tV_Select_Date_Title comes before top, and topBar before top_bar_left_v. The date
   * controls hold 2131624066 to 2131624074 with each field between its buttons, for example
   * imgBtn_year_top 2131624066, year 2131624067, imgBtn_year_bottom 2131624068, and the same
   * pattern for month and day.
   */
  public static final class ViewIds {
    public static final int account_crop_cancel = 2131624097;
    public static final int account_crop_sure = 2131624098;
    public static final int accountsdk_container_webview = 2131624108;
    public static final int accountsdk_rl_bgcontainer = 2131624106;
    public static final int accountsdk_scroll_webview = 2131624111;
    public static final int accountsdk_topbar = 2131624110;
    public static final int accountsdk_topbar_md = 2131624060;
    public static final int accountsdk_topbar_rl = 2131624058;
    public static final int accountsdk_tv_desc_webview = 2131624107;
    public static final int accountsdk_webview = 2131624109;
    public static final int bottom = 2131623974;
    public static final int btn_Select_Date_Cancel = 2131624075;
    public static final int btn_Select_Date_Submit = 2131624076;
    public static final int center = 2131623975;
    public static final int city_select_lv = 2131624062;
    public static final int common_top_bg_rl = 2131624090;
    public static final int content_frame = 2131624061;
    public static final int day = 2131624073;
    public static final int dialog_view = 2131624077;
    public static final int edt_search_mobile_code = 2131624085;
    public static final int imgBtn_day_bottom = 2131624074;
    public static final int imgBtn_day_top = 2131624072;
    public static final int imgBtn_month_bottom = 2131624071;
    public static final int imgBtn_month_top = 2131624069;
    public static final int imgBtn_year_bottom = 2131624068;
    public static final int imgBtn_year_top = 2131624066;
    public static final int ivw_arrow = 2131624064;
    public static final int layout_left_menu = 2131624100;
    public static final int left = 2131623984;
    public static final int mobile_code_expandlistview = 2131624087;
    public static final int month = 2131624070;
    public static final int normal = 2131623956;
    public static final int pcv_crop_photo = 2131624096;
    public static final int progeress = 2131624078;
    public static final int right = 2131623985;
    public static final int rl_empty_search_result_view = 2131624089;
    public static final int rl_search = 2131624084;
    public static final int rlayout_topbar = 2131624099;
    public static final int search_mobile_code_expandlistview = 2131624088;
    /**
     * Same simple name as StyleIds.sns_webview but a different value (2131624802 versus
     * 2131427700); statically importing both would make the bare name ambiguous at its use, so
     * qualify it with its holder class.
     */
    public static final int sns_webview = 2131624802;
    public static final int tV_Select_Date_Title = 2131624065;
    public static final int top = 2131623987;
    public static final int topBar = 2131624083;
    public static final int top_bar_left_v = 2131624091;
    public static final int top_bar_right_rl = 2131624092;
    public static final int top_bar_right_tv = 2131624094;
    public static final int top_bar_right_v = 2131624093;
    public static final int top_bar_title = 2131624095;
    public static final int topbar = 2131624059;
    public static final int tv_mobile_code = 2131624080;
    public static final int tv_mobile_code_group_name = 2131624082;
    public static final int tv_mobile_name = 2131624079;
    public static final int tv_search_hint = 2131624086;
    public static final int tvw_item_title = 2131624063;
    public static final int tvw_leftmenu = 2131624103;
    public static final int tvw_leftmenu_iv = 2131624102;
    public static final int tvw_leftmenu_rl = 2131624101;
    public static final int tvw_leftmenu_sub = 2131624104;
    public static final int tvw_title = 2131624105;
    public static final int txt_progress = 2131624719;
    public static final int view_divide = 2131624081;
    public static final int year = 2131624067;
  }

  /**
   * Layout identifiers; the fourteen accountsdk_ layouts take consecutive values 2130968602 to
   * 2130968615 and the last two sit apart. Code that inflates a layout by one of these ids gets
   * whichever resource holds that number in the packaged build, so these values must match it.
   */
  public static final class LayoutIds {
    public static final int accountsdk_choose_city = 2130968602;
    public static final int accountsdk_city_select = 2130968603;
    public static final int accountsdk_city_select_city_item = 2130968604;
    public static final int accountsdk_dialog_select_date = 2130968605;
    public static final int accountsdk_loading_layout = 2130968606;
    public static final int accountsdk_mobile_code_child_item = 2130968607;
    public static final int accountsdk_mobile_code_group_item = 2130968608;
    public static final int accountsdk_mobile_phone_code_activity = 2130968609;
    public static final int accountsdk_mtrl_top_layout = 2130968610;
    public static final int accountsdk_photo_crop_activity = 2130968611;
    public static final int accountsdk_top_bar = 2130968612;
    public static final int accountsdk_webview_activity = 2130968613;
    public static final int accountsdk_webview_canpull = 2130968614;
    public static final int accountsdk_webview_fragment = 2130968615;
    public static final int lib_sns_progress_dialog = 2130968743;
    public static final int webview_content = 2130968779;
  }

  /**
   * A holder with a single raw-resource identifier, kept separate so raw ids have their own
   * namespace like the other kinds.
   */
  public static final class RawIds {
    public static final int lang_639_1 = 2131230721;
  }

  /**
   * String identifiers. Numbered families are sorted as text, not as numbers, so within a family
   * suffix 10 follows 1 and 2 follows 19, and the values follow that text order, so the field
   * ending _2 holds a larger value than the one ending _10. No arithmetic on an error number
   * yields its id; look the field up by its full name.
   */
  public static final class StringIds {
    public static final int accountsdk_area = 2131296283;
    public static final int accountsdk_back = 2131296284;
    public static final int accountsdk_cancel = 2131296285;
    public static final int accountsdk_choose_file = 2131296286;
    public static final int accountsdk_choose_mobile_code_empty_tip = 2131296287;
    public static final int accountsdk_close = 2131296288;
    public static final int accountsdk_crop_complete = 2131296289;
    public static final int accountsdk_error_network = 2131296290;
    public static final int accountsdk_login_uninstalled_qq = 2131296291;
    public static final int accountsdk_login_uninstalled_weibo = 2131296292;
    public static final int accountsdk_please_set_legal_date = 2131296293;
    public static final int accountsdk_search_hint = 2131296294;
    public static final int accountsdk_sure = 2131296295;
    public static final int login_again = 2131296296;
    public static final int login_cancel = 2131296297;
    public static final int login_fail = 2131296298;
    public static final int login_first = 2131296299;
    public static final int login_success = 2131296300;
    public static final int logout_success = 2131296301;
    /**
     * These six webview strings hold the lowest values in the class (2131296277 to 2131296282)
     * although they are declared mid-list, another case where declaration order says nothing about
     * value order.
     */
    public static final int meitu_webview_choose_file = 2131296277;
    public static final int meitu_webview_download_failed = 2131296278;
    public static final int meitu_webview_pic_save_at = 2131296279;
    public static final int meitu_webview_pic_save_pop = 2131296280;
    public static final int meitu_webview_saving = 2131296281;
    public static final int meitu_webview_start_download = 2131296282;
    public static final int share_cancel = 2131296302;
    /**
     * Values within one prefix are not contiguous: this field, share_error_properties and two of
     * the share_uninstalled_ fields hold values from 2131296642 up, while the other share_ fields
     * lie between 2131296302 and 2131296312, so group membership cannot be inferred from a value
     * range.
     */
    public static final int share_error_appid_nofound = 2131296642;
    public static final int share_error_connect = 2131296303;
    public static final int share_error_connect_server_timeout = 2131296304;
    public static final int share_error_loadPic = 2131296305;
    public static final int share_error_params = 2131296306;
    public static final int share_error_properties = 2131296643;
    public static final int share_error_unknow = 2131296307;
    public static final int share_fail = 2131296308;
    public static final int share_processing = 2131296309;
    public static final int share_sending = 2131296310;
    public static final int share_success = 2131296311;
    public static final int share_uninstalled_qq = 2131296651;
    public static final int share_uninstalled_sina = 2131296652;
    public static final int share_uninstalled_weixin = 2131296312;
    public static final int sina_error_1 = 2131296658;
    public static final int sina_error_10 = 2131296659;
    public static final int sina_error_11 = 2131296660;
    public static final int sina_error_12 = 2131296661;
    public static final int sina_error_13 = 2131296662;
    public static final int sina_error_14 = 2131296663;
    public static final int sina_error_15 = 2131296664;
    public static final int sina_error_16 = 2131296665;
    public static final int sina_error_17 = 2131296666;
    public static final int sina_error_18 = 2131296667;
    public static final int sina_error_19 = 2131296668;
    public static final int sina_error_2 = 2131296669;
    public static final int sina_error_20 = 2131296670;
    public static final int sina_error_21 = 2131296671;
    public static final int sina_error_22 = 2131296672;
    public static final int sina_error_23 = 2131296673;
    public static final int sina_error_24 = 2131296674;
    public static final int sina_error_25 = 2131296675;
    public static final int sina_error_26 = 2131296676;
    public static final int sina_error_27 = 2131296677;
    public static final int sina_error_28 = 2131296678;
    public static final int sina_error_29 = 2131296679;
    public static final int sina_error_3 = 2131296680;
    public static final int sina_error_30 = 2131296681;
    public static final int sina_error_31 = 2131296682;
    public static final int sina_error_32 = 2131296683;
    public static final int sina_error_33 = 2131296684;
    public static final int sina_error_34 = 2131296685;
    public static final int sina_error_35 = 2131296686;
    public static final int sina_error_36 = 2131296687;
    public static final int sina_error_37 = 2131296688;
    public static final int sina_error_38 = 2131296689;
    public static final int sina_error_39 = 2131296690;
    public static final int sina_error_4 = 2131296691;
    public static final int sina_error_40 = 2131296692;
    public static final int sina_error_41 = 2131296693;
    public static final int sina_error_42 = 2131296694;
    public static final int sina_error_43 = 2131296695;
    public static final int sina_error_44 = 2131296696;
    public static final int sina_error_45 = 2131296697;
    public static final int sina_error_46 = 2131296698;
    public static final int sina_error_47 = 2131296699;
    public static final int sina_error_48 = 2131296700;
    public static final int sina_error_49 = 2131296701;
    public static final int sina_error_5 = 2131296702;
    public static final int sina_error_50 = 2131296703;
    public static final int sina_error_51 = 2131296704;
    public static final int sina_error_52 = 2131296705;
    public static final int sina_error_53 = 2131296706;
    public static final int sina_error_54 = 2131296707;
    public static final int sina_error_55 = 2131296708;
    public static final int sina_error_56 = 2131296709;
    public static final int sina_error_58 = 2131296710;
    public static final int sina_error_59 = 2131296711;
    public static final int sina_error_6 = 2131296712;
    public static final int sina_error_60 = 2131296713;
    public static final int sina_error_61 = 2131296714;
    public static final int sina_error_62 = 2131296715;
    public static final int sina_error_7 = 2131296716;
    public static final int sina_error_8 = 2131296717;
    public static final int sina_error_9 = 2131296718;
    public static final int sns_authorize_need = 2131296339;
    public static final int sns_loadWebPage = 2131296313;
    public static final int sns_loginFailed_checkNetwork = 2131296314;
    public static final int sns_loginFailed_tryAgain = 2131296315;
    public static final int sns_repeat_same_msg_tips = 2131296340;
    public static final int sns_waitamoment = 2131296316;
    public static final int tencent_error_1 = 2131296721;
    public static final int tencent_error_10 = 2131296722;
    public static final int tencent_error_11 = 2131296723;
    public static final int tencent_error_12 = 2131296724;
    public static final int tencent_error_13 = 2131296725;
    public static final int tencent_error_14 = 2131296726;
    public static final int tencent_error_15 = 2131296727;
    public static final int tencent_error_16 = 2131296728;
    public static final int tencent_error_17 = 2131296729;
    public static final int tencent_error_18 = 2131296730;
    public static final int tencent_error_19 = 2131296731;
    public static final int tencent_error_2 = 2131296732;
    public static final int tencent_error_20 = 2131296733;
    public static final int tencent_error_21 = 2131296734;
    public static final int tencent_error_22 = 2131296735;
    public static final int tencent_error_23 = 2131296736;
    public static final int tencent_error_24 = 2131296737;
    public static final int tencent_error_25 = 2131296738;
    public static final int tencent_error_26 = 2131296739;
    public static final int tencent_error_3 = 2131296740;
    public static final int tencent_error_4 = 2131296741;
    public static final int tencent_error_5 = 2131296742;
    public static final int tencent_error_6 = 2131296743;
    public static final int tencent_error_7 = 2131296744;
    public static final int tencent_error_8 = 2131296745;
    public static final int tencent_error_9 = 2131296746;
    public static final int weibosdk_demo_logout_failed = 2131296834;
    public static final int weibosdk_demo_logout_success = 2131296835;
    public static final int weibosdk_demo_toast_auth_canceled = 2131296836;
    public static final int weibosdk_demo_toast_auth_failed = 2131296837;
    public static final int weibosdk_demo_toast_auth_success = 2131296838;
    public static final int weixin_errcode_deny = 2131296317;
    public static final int weixin_error_1 = 2131296318;
    public static final int weixin_error_10 = 2131296319;
    public static final int weixin_error_11 = 2131296320;
    public static final int weixin_error_12 = 2131296321;
    public static final int weixin_error_13 = 2131296322;
    public static final int weixin_error_14 = 2131296323;
    public static final int weixin_error_15 = 2131296324;
    public static final int weixin_error_16 = 2131296325;
    public static final int weixin_error_17 = 2131296326;
    public static final int weixin_error_18 = 2131296327;
    public static final int weixin_error_19 = 2131296328;
    public static final int weixin_error_2 = 2131296329;
    public static final int weixin_error_20 = 2131296330;
    public static final int weixin_error_21 = 2131296331;
    public static final int weixin_error_3 = 2131296332;
    public static final int weixin_error_4 = 2131296333;
    public static final int weixin_error_5 = 2131296334;
    public static final int weixin_error_6 = 2131296335;
    public static final int weixin_error_7 = 2131296336;
    public static final int weixin_error_8 = 2131296337;
    public static final int weixin_error_9 = 2131296338;
  }

  /**
   * Style identifiers. MDTopBar and MDTopBar_Compat are separate fields with unrelated values
   * (2131427535 and 2131427456); the shared prefix implies no link that any code here enforces.
   */
  public static final class StyleIds {
    public static final int AppTheme = 2131427486;
    public static final int MDTopBar = 2131427535;
    public static final int MDTopBar_Compat = 2131427456;
    public static final int accountsdk_dialog = 2131427680;
    public static final int accountsdk_topbar_menu_text_later = 2131427681;
    public static final int accountsdk_topbar_title_text_later = 2131427682;
    public static final int accountsdk_transparent = 2131427683;
    public static final int sns_progressdialog = 2131427697;
    public static final int sns_theme = 2131427698;
    public static final int sns_translucent = 2131427699;
    public static final int sns_webview = 2131427700;
  }

  /**
   * Pairs each attribute-set array with index constants named Set_attribute. The arrays list
   * attribute ids in ascending value order while the index fields are declared in name order, so
   * the indices look shuffled, but each one is the position of that attribute's id in its array.
   */
  public static final class StyleableIds {
    /**
     * Six ids equal, element by element, to AttrIds account_md_left_image_src, account_md_title,
     * account_md_right_label, account_md_right_label_text_size, account_md_label_text_size and
     * account_md_right_image_src. Inserting or reordering an entry shifts every later position, so
     * the index constants below must be renumbered with it or a read by index returns another
     * attribute's value.
     */
    public static final int[] AccountSdkMDTopBarView = { 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977 };
    /**
     * Position 4: AccountSdkMDTopBarView[4] is 2130771976, the same value as
     * AttrIds.account_md_label_text_size; likewise index 0 selects 2130771972, the left image
     * source.
     */
    public static final int AccountSdkMDTopBarView_account_md_label_text_size = 4;
    public static final int AccountSdkMDTopBarView_account_md_left_image_src = 0;
    public static final int AccountSdkMDTopBarView_account_md_right_image_src = 5;
    public static final int AccountSdkMDTopBarView_account_md_right_label = 2;
    public static final int AccountSdkMDTopBarView_account_md_right_label_text_size = 3;
    public static final int AccountSdkMDTopBarView_account_md_title = 1;

    /**
     * Five top-bar ids in ascending order, so account_barTitle (2130771978) sits at position 0 and
     * account_barGackground (2130771979) at position 1, the reverse of their declaration order in
     * AttrIds.
     */
    public static final int[] AccountSdkTopBar = { 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
    /**
     * Index 1 reads AccountSdkTopBar[1], 2130771979, matching AttrIds.account_barGackground; index
     * 4 reads 2130771982, matching account_leftSubMenu as the last element, so valid indices for
     * this array run 0 to 4.
     */
    public static final int AccountSdkTopBar_account_barGackground = 1;
    public static final int AccountSdkTopBar_account_barTitle = 0;
    public static final int AccountSdkTopBar_account_leftMenu = 2;
    public static final int AccountSdkTopBar_account_leftMenuDrawableLeft = 3;
    public static final int AccountSdkTopBar_account_leftSubMenu = 4;
  }

  /**
   * One XML resource identifier in its own holder; like every int field here it is inlined into
   * callers at compile time.
   */
  public static final class XmlIds {
    public static final int accountsdk_file_paths = 2131165184;
  }
}
