package com.velvara.business.define;

/**
 * 资源文件
 */

public final class R {
    public static final class string {
        public static final int action_settings=0x7f090051;
        public static final int app_name=0x7f090018;
        public static final int face_dect=0x7f0900de;//人脸关键字
        public static final int face_detect=0x7f0900df;//人脸探测
        public static final int hello_world=0x7f090114;

        ///////////////////////////运维post定义的变量////////////////////////////////////
        public static final int door_meg = 0x7F0900C5;// 门禁事件
        public static final int anti_tamper = 0x7F09008E;// 报警事件
        public static final int fire_alarm = 0x7F0900F6;
        public static final int remote_channel_alarm = 0x7F0901C7;
        public static final int camera_get_video_fail = 0x7F09009F;
        public static final int video_lost = 0x7F090202;
        public static final int video_shelter = 0x7F090203;
        public static final int motion_detect = 0x7F090164;
        public static final int low_battery = 0x7F090122;
        public static final int emergecy_button = 0x7F0900C7;
        public static final int cross_region_detection = 0x7F0900B4;
        public static final int sector_invalid = 0x7F0901D0;
        public static final int running_alarm = 0x7F0901CC;
        public static final int retention_detect = 0x7F0901C9;
        public static final int linger_detect = 0x7F090118;
        public static final int paste_detection = 0x7F090179;
        public static final int gather_detect = 0x7F0900F7;
        public static final int cross_line_detection = 0x7F0900B3;
        public static final int retrograde = 0x7F0901CA;
        public static final int fight_detecte = 0x7F0900F5;
        public static final int illegal_park = 0x7F090117;
        public static final int border = 0x7F090097;
        public static final int face_detection = 0x7F0900E0;
        public static final int heat_map_fire = 0x7F090112;
        public static final int heat_map_hot = 0x7F090113;
        public static final int heat_map_cold = 0x7F09010F;
        public static final int heat_map_dif = 0x7F090110;
        public static final int heat_map_exception = 0x7F090111;
        public static final int host_alarm = 0x7F090116;
        public static final int unlawful_park = 0x7F0901FC;
        public static final int theft_alarm = 0x7F0901F6;
        public static final int disk_fault = 0x7F0900C3;
        public static final int disk_full = 0x7F0900C4;
        public static final int device_disconnect = 0x7F0900B6;
        public static final int cross_enclosure = 0x7F0900B2;
        public static final int channel_disconnect = 0x7F0900A6;
        public static final int clustr_switch = 0x7F0900A8;
        public static final int device_invite_call = 0x7F0900B9;
        public static final int dou_control_version_exception = 0x7F0900C6;
        //实时监控pop中报警事件
        public static final int alarm_pillar_over_speed = 0x7F09006F;
        public static final int audio_exception = 0x7F090095;
        public static final int external_alarm = 0x7F0900DD;
        public static final int device_disk_lost = 0x7F0900B7;
        public static final int sence_fire = 0x7F0901D2;
        public static final int get_up = 0x7F0900F9;
        public static final int city_electric_dis = 0x7F0900A7;
        public static final int record_lost_fram = 0x7F0901C6;
        public static final int mcs_catalog_server_error = 0x7F090157;
        public static final int mcs_disk_damage = 0x7F090158;
        public static final int mcs_disk_offline = 0x7F090159;
        public static final int mcs_disk_slowly = 0x7F09015A;
        public static final int mcs_disk_unknown_error = 0x7F09015B;
        public static final int mcs_meta_data_server_error = 0x7F09015C;
        public static final int mcs_space_not_enough = 0x7F09015D;
        public static final int mcs_storage_node_offline = 0x7F09015E;
        public static final int move_fast = 0x7F090165;//物品快速移动
        public static final int goods_ok = 0x7F0900FC;//人脸比对一致
        public static final int goods_left = 0x7F0900FA;//物品遗留
        public static final int goods_move = 0x7F0900FB;

        public static final int other_alarm_info = 0x7F090177;//其他报警信息

        public static final int RAID_DESCRED=0x7F090047;//磁道降级

        public static final int RAID_OUT_OF_DATE=0x7F090048;//磁盘过期

        public static final int IVS_B_video_excp=0x7F090040;//视频录像异常

        public static final int IVS_ext_alram=0x7F090041;//外部报警

        public static final int gps_alarm_info = 0x7F0900FE;//GPS报警信息
        ///////////////////////////运维post定义的变量////////////////////////////////////
    }

    public static final class style  {
        public static final int AppBaseTheme = 0x7F0B000C;

        public static final int AppTheme = 0x7f0b00a9;
    }
}
