package com.mm.UIControl;

/**
 * 全局常量集合,提供对控件的统一管理
 */
public final class R {

	/**
	 * 图片常量，对应drawable目录下的图片变量
	 */
	public static final class drawable {
		
		public static final int win_component_icon = 0x7f020157;
	}

	/**
	 * 布局文件常量集合
	 */
	public static final class layout {
		
		/**
		 * 布局文件main.xml导出的常量
		 */
		public static final int main = 0x7f0400a0;
	}

	/**
	 * 字符串常量
	 */
	public static final class string {
		public static final int hello = 0x7f09021f;
		
		public static final int app_name = 0x7f090018;
	}
}
