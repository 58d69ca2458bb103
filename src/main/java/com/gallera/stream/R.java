package com.gallera.stream;

/** Resource ids used by the app. */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int banner = 2131099649;
        public static int ic_brand_mark = 2131099731;
        public static int ic_brand_mark_core = 2131099732;
        public static int ic_brand_word = 2131099733;
        public static int ic_brand_word_core = 2131099734;
        public static int ic_launcher_background = 2131099741;
        public static int ic_launcher_foreground = 2131099742;
        public static int ic_launcher_monochrome = 2131099743;
        public static int ic_logo_fg = 2131099744;
        public static int ic_stat_vortex = 2131099745;
    }

    public static final class font {
        private font() {}

        public static int inter_bold = 2131165184;
        public static int inter_extrabold = 2131165185;
        public static int inter_medium = 2131165186;
        public static int inter_regular = 2131165187;
        public static int inter_semibold = 2131165188;
        public static int outfit_bold = 2131165189;
        public static int outfit_regular = 2131165190;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131558403;
        public static int vod_download_channel = 2131558485;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2131755008;
        public static int network_security_config = 2131755009;
    }
}
