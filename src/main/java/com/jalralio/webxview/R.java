package com.jalralio.webxview;

/** @noinspection ALL*/
public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int select_color = 2131034309;
        public static final int white = 2131034318;

        private color() {
        }
    }

    public static final class id {
        public static final int status_bar_view = 2131230954;
        public static final int webParent = 2131231022;

        private id() {
        }
    }

    public static final class layout {
        public static final int webxview_fragment_xview = 2131427419;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int download = 2131492864;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int webxview_app_name = 2131624033;
        public static final int webxview_www_url = 2131624034;

        private string() {
        }
    }

    public static final class style {
        public static final int webxview_Translucent = 2131689998;

        private style() {
        }
    }

    public static final class xml {
        public static final int web_download_paths = 2131820549;

        private xml() {
        }
    }
}
