package com.quanovex.uni_html5app_baichuan_4_0_plug;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int web_view_title_bar_back = 2131099880;
        public static final int web_view_title_bar_close = 2131099881;
        public static final int yw_1222 = 2131099901;
    }
    public static final class layout {
        private layout() {}

        public static final int webview_activity = 2131296368;
    }
    public static final class id {
        private id() {}

        public static final int webview = 2131165595;
        public static final int webview_back = 2131165596;
        public static final int webview_close = 2131165597;
        public static final int webview_title = 2131165598;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131427417;
    }


    public static final class style {

        private style() {}
        public static final int ActionBar = 2131492864;
    }
}
