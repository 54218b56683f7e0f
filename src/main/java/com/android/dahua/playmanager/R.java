package com.android.dahua.playmanager;

public final class R {
    public static final class string {
        public static final int app_name=0x7f090018;
        public static final int hello=0x7f09021f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000c;

        public static final int AppTheme=0x7f0b00a9;

    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020095;
        public static final int win_component_icon=0x7f020157;
    }
    public static final class raw{
    	public static final int capture=0x7f080000;
    }
    public static final class layout {
        public static final int main=0x7f0400a0;
    }
}
