/*
 * Groups fixed int identifiers by resource kind in nested final classes: strings, layouts, view
 * ids, drawables, styles and one file-provider path entry. Callers refer to them as, for example,
 * SnsResourceIds.StringRes2.login_fail. Each is a static final int literal, so the Java compiler
 * copies the value into calling code; after a number here changes, callers must be recompiled to
 * see it.
 */
package unnamed;

/**
 * 资源类
 */
public final class SnsResourceIds {
	/**
	 * The same 24 names and values open SnsResources.StringRes2, which then adds many more.
	 */
	public static final class StringRes2 {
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
		public static final int share_error_appid_nofound = 2131296642;
		public static final int share_error_properties = 2131296643;
		public static final int sns_loadWebPage = 2131296313;
		public static final int sns_loginFailed_checkNetwork = 2131296314;
		public static final int sns_loginFailed_tryAgain = 2131296315;
		public static final int sns_authorize_need = 2131296339;
		public static final int sns_repeat_same_msg_tips = 2131296340;
		public static final int sns_waitamoment = 2131296316;
	}

	/**
	 * The layout and drawable values here equal those in SnsResources.
	 */
	public static final class Layout2 {
		public static final int lib_sns_progress_dialog = 2130968743;
		public static final int webview_content = 2130968779;
	}

	/**
	 * Names stand as spelled, progeress included; SnsResources.Id gives the same names values read
	 * from R instead of literals.
	 */
	public static final class Id {
		public static final int progeress = 2131624078;
		public static final int txt_progress = 2131624719;
		public static final int sns_webview = 2131624802;
	}

	public static final class Drawable2 {
		public static final int lib_sns_bg_dialog_common = 2130837944;
		public static final int lib_sns_progress_rotate = 2130837945;
		public static final int lib_sns_progressbar4 = 2130837946;
	}

	/**
	 * Same four names and values as SnsResources.Style.
	 */
	public static final class Style {
		public static final int sns_progressdialog = 2131427697;
        public static final int sns_theme = 2131427698;
        public static final int sns_translucent = 2131427699;
        public static final int sns_webview = 2131427700;
	}
	
    public static final class FileProviderXml{
    	public static final int libmtsns_file_provider_path=2131165188;
    }

	public static final class EmptyResourceTypeA {
	}

	public static final class EmptyResourceTypeB {
	}

	public static final class EmptyResourceTypeH {
	}
}
