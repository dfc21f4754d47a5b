/*
 * Holds int identifiers in nested final classes, grouped by resource kind: drawables, view ids,
 * layouts, strings and styles. It mirrors SnsResourceIds but has a larger string set. Every group
 * uses int literals except Id, whose three values are read from the imported R class, so they
 * follow that class rather than numbers written here. Where a literal name appears in both classes
 * it has the same value in each, so either class yields the same number for it.
 */
package unnamed;

import com.renvozo.youyan.R;

/**
 * 资源类
 */
public final class SnsResources {
    /**
     * EmptyResourceTypeA, B and H declare no members, here as in SnsResourceIds.
     */
    public static final class EmptyResourceTypeA {
    }

    public static final class EmptyResourceTypeB {
    }

    /**
     * Values equal SnsResourceIds.Drawable2, entry for entry.
     */
    public static final class Drawable2 {
        public static final int lib_sns_bg_dialog_common = 2130837944;
        public static final int lib_sns_progress_rotate = 2130837945;
        public static final int lib_sns_progressbar4 = 2130837946;
    }

    public static final class Id {
        /**
         * Reading R.id ties these values to the app's resource build; each name, progeress
         * included, must exist in R or this class does not compile.
         */
        public static final int progeress = R.id.progeress;
        public static final int txt_progress = R.id.txt_progress;
        public static final int sns_webview = R.id.sns_webview;
    }

    public static final class EmptyResourceTypeH {
    }

    public static final class Layout2 {
        /**
         * Same two values as SnsResourceIds.Layout2.
         */
        public static final int lib_sns_progress_dialog = 2130968743;
        public static final int webview_content = 2130968779;
    }

    public static final class StringRes2 {
        /**
         * The first 24 entries, through sns_waitamoment, repeat SnsResourceIds.StringRes2 name for
         * name and value for value.
         */
        public static final int login_again = 2131296296;
        public static final int login_cancel = 2131296297;
        public static final int login_fail = 2131296298;
        public static final int login_first = 2131296299;
        public static final int login_success = 2131296300;
        public static final int logout_success = 2131296301;
        public static final int share_cancel = 2131296302;
        public static final int share_error_connect = 2131296303;
        public static final int share_error_connect_server_timeout = 2131296304;
        public static final int share_error_loadPic = 2131296305;
        public static final int share_error_params = 2131296306;
        public static final int share_error_unknow = 2131296307;
        public static final int share_fail = 2131296308;
        public static final int share_processing = 2131296309;
        public static final int share_sending = 2131296310;
        public static final int share_success = 2131296311;
        /**
         * These two sit apart in value from the neighbouring share entries, so the values in this
         * class do not form one ascending run.
         */
        public static final int share_error_appid_nofound = 2131296642;
        public static final int share_error_properties = 2131296643;
        public static final int sns_loadWebPage = 2131296313;
        public static final int sns_loginFailed_checkNetwork = 2131296314;
        public static final int sns_loginFailed_tryAgain = 2131296315;
        public static final int sns_authorize_need = 2131296339;
        public static final int sns_repeat_same_msg_tips = 2131296340;
        public static final int sns_waitamoment = 2131296316;
        /**
         * The sina_error entries are listed in text order of their names (1, 10 to 19, 2, 20 and
         * so on), and their values rise by exactly one down that list, from 2131296658 to
         * 2131296718. So the number in a name is not its offset: sina_error_1 is 2131296658,
         * sina_error_10 is the next value, 2131296659, and sina_error_2 is 2131296669, eleven
         * above sina_error_1.
         */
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
        /**
         * The names jump from 56 to 58 while the values continue by one: sina_error_56 is
         * 2131296709 and sina_error_58 is 2131296710.
         */
        public static final int sina_error_58 = 2131296710;
        public static final int sina_error_59 = 2131296711;
        public static final int sina_error_6 = 2131296712;
        public static final int sina_error_60 = 2131296713;
        public static final int sina_error_61 = 2131296714;
        public static final int sina_error_62 = 2131296715;
        public static final int sina_error_7 = 2131296716;
        public static final int sina_error_8 = 2131296717;
        public static final int sina_error_9 = 2131296718;
        /**
         * The last six entries carry their own literals outside the sina_error run;
         * share_uninstalled_sina lies below that run, at 2131296652.
         */
        public static final int share_uninstalled_sina = 2131296652;
        public static final int weibosdk_demo_logout_failed = 2131296834;
        public static final int weibosdk_demo_logout_success = 2131296835;
        public static final int weibosdk_demo_toast_auth_canceled = 2131296836;
        public static final int weibosdk_demo_toast_auth_failed = 2131296837;
        public static final int weibosdk_demo_toast_auth_success = 2131296838;
    }

    public static final class Style {
        /**
         * Same four values as SnsResourceIds.Style.
         */
        public static final int sns_progressdialog = 2131427697;
        public static final int sns_theme = 2131427698;
        public static final int sns_translucent = 2131427699;
        public static final int sns_webview = 2131427700;
    }
}
