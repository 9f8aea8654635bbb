package com.solderel.app;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f0201fc;
        public static final int xila=0x7f02057d;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030022;
        public static final int upgrade_progress = 0x7f0301b0;
    }
    public static final class id {
        public static final int upgrade_progress = 0x7f0e05dc;
        public static final int upgrade_progress_text = 0x7f0e05dd;
    }

    public static final class string {
        public static final int hello_world = 0x7f070068;
        public static final int app_name = 0x7f070026;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090003;

        public static final int AppTheme = 0x7f09007a;
    }
}
