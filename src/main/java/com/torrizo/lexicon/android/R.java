package com.torrizo.lexicon.android;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int accent                  = 0x7f020000;
        public static int divider                 = 0x7f020007;
        public static int dark_background         = 0x7f020005;
        public static int light_background        = 0x7f020009;
        public static int medium_background       = 0x7f02000b;
        public static int white                   = 0x7f020011;
        public static int medium_black            = 0x7f02000c;
        public static int light_black             = 0x7f02000a;
        public static int dark_black              = 0x7f020006;
        public static int ic_launcher_background  = 0x7f020008;
    }

    public static final class drawable {
        private drawable() {}

        public static int back                    = 0x7f040000;
        public static int back_white              = 0x7f040001;
        public static int badge                   = 0x7f040002;
        public static int check                   = 0x7f040003;
        public static int donate                  = 0x7f040004;
        public static int download                = 0x7f040005;
        public static int phonetics               = 0x7f040020;
        public static int phrases                 = 0x7f040021;
        public static int luthor_light            = 0x7f040011;
        public static int luthor_dark             = 0x7f040010;
        public static int luthor_celebrate        = 0x7f04000f;
        public static int menu                    = 0x7f040012;
        public static int minutes                 = 0x7f040013;
        public static int language                = 0x7f04000d;
        public static int letters                 = 0x7f04000e;
        public static int rate                    = 0x7f040022;
        public static int share                   = 0x7f040023;
        public static int ic_launcher_foreground  = 0x7f04000c;
    }

    public static final class style {
        private style() {}

        public static int AppTheme                = 0x7f0a0000;
    }

    public static final class mipmap {
      private mipmap() {}

      public static int ic_launcher                    = 0x7f080000;
      public static int ic_launcher_round              = 0x7f080001;
        
    }

    public static final class xml {
      private xml() {}

      public static int network_security_config        = 0x7f0c0000;
        
    }
}
