package com.selnero.widget.loadingdialog;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689518;
    }

    public static final class style {
        private style() {
        }

        public static final int style_loading_dialog = 2131755580;
        public static final int style_loading_dialog_ProgressBar = 2131755581;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_loading_dialog_simple = 2131492961;
    }

    public static final class id {
        private id() {
        }

        public static final int pb_loading_progress = 2131296690;
        public static final int tv_loading_dialog_text = 2131296936;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int shape_bg_loading_dialog = 2131231304;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int dp_120_loading_dialog = 2131165426;
        public static final int dp_150_loading_dialog = 2131165427;
        public static final int dp_4_loading_dialog = 2131165428;
        public static final int dp_64_loading_dialog = 2131165429;
        public static final int dp_8_loading_dialog = 2131165430;
        public static final int sp_14_loading_dialog = 2131165627;
    }

    public static final class color {
        private color() {
        }

        public static final int color_bg_loading_dialog = 2131099773;
        public static final int color_loading_progressbar = 2131099776;
        public static final int color_text_loading_dialog = 2131099779;
        public static final int color_white_loading_dialog = 2131099781;
    }
}
