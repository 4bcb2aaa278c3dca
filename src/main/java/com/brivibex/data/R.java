package com.brivibex.data;

public final class R {

    private R() {}

    public static final class array {
        public static final int CONFIG_NAMES = 2130903040;
        private array() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231036;
        private drawable() {}
    }

    public static final class string {
        public static final int MSF_ERROR_CONNECT = 2131558578;
        public static final int MSF_ERROR_ILLEGAL_ARGUMENT = 2131558579;
        public static final int MSF_ERROR_NULL = 2131558580;
        public static final int MSF_ERROR_SECURITY = 2131558581;
        public static final int MSF_ERROR_SOCKET_TIMEOUT = 2131558582;
        public static final int MSF_ERROR_UNKNOWN = 2131558583;
        public static final int MSF_STREAMING_TYPE_TLS = 2131558586;
        public static final int app_name = 2131558929;
        public static final int hello = 2131558963;
        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131623943;
        private style() {}
    }
}
