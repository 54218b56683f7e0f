package com.mm.audiotalk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020095;
    }
    public static final class string {
        public static final int app_name = 0x7f090018;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b000c;

        public static final int AppTheme = 0x7f0b00a9;
    }
}
