package com.selnero.widget.lottieloadingdialog;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689518;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_loading_dialog_lottie = 2131492960;
    }

    public static final class id {
        private id() {
        }

        public static final int lav_loading = 2131296572;
        public static final int tv_loading_dialog_text = 2131296936;
    }
}
