package com.mm.dss.webservice;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

	public static final class drawable {
		public static final int ic_launcher = 0x7f020095;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a0018;
		public static final int activity_vertical_margin = 0x7f0a0058;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b000c;
		public static final int AppTheme = 0x7f0b00a9;
	}
}
