package com.brivibex.push;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004e;
        public static final int activity_vertical_margin=0x7f07004f;

        private dimen() {}
    }
    public static final class string {
        public static final int DEFAULT_INTENT_SERVICE_CLASS_NAME=0x7f0d007b;
        public static final int MSF_GCM_PUSH_NOTIFICATION_TITLE=0x7f0d00b8;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0006;
        /**
         * Application theme.
         */
        public static final int AppTheme=0x7f0e0007;

        private style() {}
    }
}
