/*
 * Integer codes for stream types, numbered 1 to 4: main, assist, third and adaptive.
 */
package com.android.dahua.dhplaymodule.common;

public class StreamModeType {
    public static final int Stream_Main_Type = 1; // 主码流
    public static final int Stream_Assist_Type = Stream_Main_Type+1;// 辅码流
    public static final int Stream_Third_Type = Stream_Assist_Type+1;// 三码流
    public static final int Stream_Self_Type = Stream_Third_Type+1;// 自适应
}
