/*
 * Holds int identifiers grouped into nested classes by kind: styles, strings, layouts, views and
 * drawables, plus an attribute group with no entries. Every value is a static final int literal,
 * so each is a compile-time constant and can serve as a switch case label. Code that refers to
 * these constants must use the exact names declared here.
 */
package unnamed;

public final class ResourceIds5 {
  /**
   * Empty group: it declares no identifiers.
   */
  public static final class AttrIds {
  }

  /**
   * Identifiers for the sns-prefixed styles. The four values run consecutively, from
   * sns_progressdialog upward.
   */
  public static final class StyleIds {
    public static final int sns_progressdialog = 2131427697;

    public static final int sns_theme = 2131427698;

    public static final int sns_translucent = 2131427699;

    public static final int sns_webview = 2131427700;
  }

  /**
   * String identifiers for the login, logout, share and sns messages and for the weixin error
   * texts numbered 1 to 21. Values mostly rise by one in declaration order.
   * share_error_appid_nofound and share_error_properties sit in a separate, higher range.
   * sns_authorize_need and sns_repeat_same_msg_tips follow straight after the weixin_error block.
   */
  public static final class StringIds {
    public static final int login_again = 2131296296;

    public static final int login_cancel = 2131296297;

    public static final int login_fail = 2131296298;

    public static final int login_first = 2131296299;

    public static final int login_success = 2131296300;

    public static final int logout_success = 2131296301;

    public static final int share_cancel = 2131296302;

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

    public static final int share_uninstalled_weixin = 2131296312;

    public static final int sns_authorize_need = 2131296339;

    public static final int sns_loadWebPage = 2131296313;

    public static final int sns_loginFailed_checkNetwork = 2131296314;

    public static final int sns_loginFailed_tryAgain = 2131296315;

    public static final int sns_repeat_same_msg_tips = 2131296340;

    public static final int sns_waitamoment = 2131296316;

    /**
     * The weixin_error values follow the names sorted as text (1, 10 to 19, 2, 20, 21, 3 to 9),
     * not numeric order. So weixin_error_2 has a higher value than weixin_error_19.
     */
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
   * Layout identifiers. The two values are not adjacent.
   */
  public static final class LayoutIds {
    public static final int lib_sns_progress_dialog = 2130968743;

    public static final int webview_content = 2130968779;
  }

  /**
   * View identifiers. sns_webview here is a separate constant from StyleIds.sns_webview and has a
   * different value.
   */
  public static final class ViewIds {
    public static final int progeress = 2131624078;

    public static final int sns_webview = 2131624802;

    public static final int txt_progress = 2131624719;
  }

  /**
   * Drawable identifiers with consecutive values.
   */
  public static final class DrawableIds {
    public static final int lib_sns_bg_dialog_common = 2130837944;

    public static final int lib_sns_progress_rotate = 2130837945;

    public static final int lib_sns_progressbar4 = 2130837946;
  }
}
