/*
 * Groups int resource identifiers into one nested class per resource kind: XML, styles, strings,
 * layouts, view ids and drawables, plus Styleable, Array and Anim, which are empty. Every field is
 * a static final int set from a literal, so Java copies the value into each class that reads it at
 * compile time, and a changed value reaches only code recompiled against this class.
 */
package unnamed;

public final class ResourceIds4 {

    public static final class Xml2 {

        public static final int libmtsns_file_provider_path = 0x7f070004;
    }

    /**
     * Has no members, so code naming a field here will not compile.
     */
    public static final class Styleable {
    }

    /**
     * Style ids for a progress dialog, a theme, a translucent style and a web view style.
     */
    public static final class Style {

        public static final int sns_progressdialog = 0x7f0b0171;
        public static final int sns_theme = 0x7f0b0172;
        public static final int sns_translucent = 0x7f0b0173;
        public static final int sns_webview = 0x7f0b0174;
    }

    /**
     * String ids for login, logout, share progress and share failure messages, plus numbered
     * Tencent error texts.
     */
    public static final class StringRes2 {

        public static final int login_again = 0x7f090028;
        public static final int login_cancel = 0x7f090029;
        public static final int login_fail = 0x7f09002a;
        public static final int login_first = 0x7f09002b;
        public static final int login_success = 0x7f09002c;
        public static final int logout_success = 0x7f09002d;
        public static final int share_cancel = 0x7f09002e;
        public static final int share_error_appid_nofound = 0x7f090182;
        public static final int share_error_connect = 0x7f09002f;
        public static final int share_error_connect_server_timeout = 0x7f090030;
        public static final int share_error_loadPic = 0x7f090031;
        public static final int share_error_params = 0x7f090032;
        public static final int share_error_properties = 0x7f090183;
        public static final int share_error_unknow = 0x7f090033;
        public static final int share_fail = 0x7f090034;
        public static final int share_processing = 0x7f090035;
        public static final int share_sending = 0x7f090036;
        public static final int share_success = 0x7f090037;
        public static final int share_uninstalled_qq = 0x7f09018b;
        public static final int sns_authorize_need = 0x7f090053;
        public static final int sns_loadWebPage = 0x7f090039;
        public static final int sns_loginFailed_checkNetwork = 0x7f09003a;
        public static final int sns_loginFailed_tryAgain = 0x7f09003b;
        public static final int sns_repeat_same_msg_tips = 0x7f090054;
        public static final int sns_waitamoment = 0x7f09003c;
        /**
         * The tencent_error entries are sorted by name as text, so tencent_error_10 through
         * tencent_error_19 sit between tencent_error_1 and tencent_error_2, and their values rise
         * in that same text order. A numeric error code therefore cannot be turned into an id by
         * adding it to tencent_error_1; pick the entry whose name carries the number.
         */
        public static final int tencent_error_1 = 0x7f0901d1;
        public static final int tencent_error_10 = 0x7f0901d2;
        public static final int tencent_error_11 = 0x7f0901d3;
        public static final int tencent_error_12 = 0x7f0901d4;
        public static final int tencent_error_13 = 0x7f0901d5;
        public static final int tencent_error_14 = 0x7f0901d6;
        public static final int tencent_error_15 = 0x7f0901d7;
        public static final int tencent_error_16 = 0x7f0901d8;
        public static final int tencent_error_17 = 0x7f0901d9;
        public static final int tencent_error_18 = 0x7f0901da;
        public static final int tencent_error_19 = 0x7f0901db;
        public static final int tencent_error_2 = 0x7f0901dc;
        public static final int tencent_error_20 = 0x7f0901dd;
        public static final int tencent_error_21 = 0x7f0901de;
        public static final int tencent_error_22 = 0x7f0901df;
        public static final int tencent_error_23 = 0x7f0901e0;
        public static final int tencent_error_24 = 0x7f0901e1;
        public static final int tencent_error_25 = 0x7f0901e2;
        public static final int tencent_error_26 = 0x7f0901e3;
        public static final int tencent_error_3 = 0x7f0901e4;
        public static final int tencent_error_4 = 0x7f0901e5;
        public static final int tencent_error_5 = 0x7f0901e6;
        public static final int tencent_error_6 = 0x7f0901e7;
        public static final int tencent_error_7 = 0x7f0901e8;
        public static final int tencent_error_8 = 0x7f0901e9;
        public static final int tencent_error_9 = 0x7f0901ea;
    }

    public static final class Layout2 {

        public static final int lib_sns_progress_dialog = 0x7f0400a7;
        public static final int webview_content = 0x7f0400cb;
    }

    /**
     * View ids, with names kept exactly as spelled, including progeress; renaming a field breaks
     * every class compiled against it.
     */
    public static final class Id {

        public static final int progeress = 0x7f0e008e;
        public static final int sns_webview = 0x7f0e0362;
        public static final int txt_progress = 0x7f0e030f;
    }

    /**
     * Drawable ids for a dialog background, a rotating progress image and a progress bar image.
     */
    public static final class Drawable2 {

        public static final int lib_sns_bg_dialog_common = 0x7f0201b8;
        public static final int lib_sns_progress_rotate = 0x7f0201b9;
        public static final int lib_sns_progressbar4 = 0x7f0201ba;
    }

    /**
     * Declares no ids, as does Anim below.
     */
    public static final class Array {
    }

    public static final class Anim {
    }
}
