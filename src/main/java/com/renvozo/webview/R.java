package com.renvozo.webview;

public final class R {

    public static final class raw {
        public static final int lang_639_1 = 0x7f080001;
    }

    public static final class string {

        public static final int meitu_webview_choose_file = 0x7f090015;

        public static final int meitu_webview_download_failed = 0x7f090016;

        public static final int meitu_webview_pic_save_at = 0x7f090017;

        public static final int meitu_webview_pic_save_pop = 0x7f090018;

        public static final int meitu_webview_saving = 0x7f090019;

        public static final int meitu_webview_start_download = 0x7f09001a;
    }
}
