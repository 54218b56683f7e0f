/*
 * Defines integer alarm codes, several paired as begin and end bounds of numeric bands, and uses
 * them for two lookups. getSourceIdByAlarmType classifies a code by those bands. It builds a
 * source ID from a device ID plus either a channel number or an alarm-input number, and reports
 * through an AlarmSrcType out-object whether only the device ID was used. getAlarmName turns a
 * code into localized text through sAlarmNameMap, a static table from code to string resource that
 * alarmTypeInit fills when the class is initialized. Several constants share a value, so those
 * names are interchangeable in comparisons and as map keys.
 */
package com.velvara.business.define;

import android.content.Context;

import java.util.HashMap;

/**
 * Constants are not ordered by value, and a band's two bounds can sit far apart in the list. For
 * example, ALARM_TYPE_USERDEFINEEX_END is declared well above ALARM_TYPE_USERDEFINEEX_BEGIN, and
 * ALARM_SLUICE_BEGIN appears after a code just below it.
 */
public class AlarmType {
    /**
     * ALARM_CLIENT_PLATFORM_END equals ALARM_SYSTEM_BEGIN (1200), so the two bands touch. The
     * platform codes listed run from 1101 to 1109 and match no band test in
     * getSourceIdByAlarmType.
     */
    public static final int ALARM_CLIENT_PLATFORM_BEGIN = 1100;
    public static final int ALARM_CLIENT_PLATFORM_END = 1200;
    /**
     * ALARM_OVER_SPEED (254) and ALARM_OVERSPEED (1103) are distinct codes despite near-identical
     * names. 254 falls in no band tested by getSourceIdByAlarmType, so it gets a channel-based
     * source ID.
     */
    public static final int ALARM_OVER_SPEED = 254;
    public static final int ALARM_DERELICTION = 1101;
    public static final int ALARM_RETROGRADATION = 1102;
    public static final int ALARM_OVERSPEED = 1103;
    public static final int ALARM_LACK_ALARM = 1104;
    public static final int ALARM_FLUX_COUNT = 1105;
    public static final int ALARM_PARKING = 1106;
    public static final int ALARM_PASSERBY = 1107;
    public static final int ALARM_JAM = 1108;
    public static final int ALARM_AREA_INBREAK = 1109;
    /**
     * getSourceIdByAlarmType tests this band with strict bounds, so 1201 to 1299, which covers the
     * codes 1201 to 1209 listed here, resolve to the bare device ID, while 1200 and 1300
     * themselves do not.
     */
    public static final int ALARM_SYSTEM_BEGIN = 1200;
    public static final int ALARM_HOST_TEMPRATURER = 1201;
    public static final int ALARM_RAID_LOAD = 1202;
    public static final int ALARM_SERVER_AUTO_MIGRATE = 1203;
    public static final int ALARM_SERVER_MANUAL_MIGRATE = 1204;
    public static final int ALARM_SERVER_STATUS_CHANGE = 1205;
    public static final int ALARM_MASTER_TO_BACKUP = 1206;
    public static final int ALARM_BACKUP_TO_MASTER = 1207;
    public static final int ALARM_BACKUP_ABNORMAL = 1208;
    public static final int ALARM_BACKUP_NORMAL = 1209;
    public static final int ALARM_SYSTEM_END = 1300;
    public static final int ALARM_MOBILE_APP = 10601;
    public static final int ALARM_OSD = 1001;
    public static final int ALARM_CROSS_INFO = 1002;
    /**
     * Codes 10 to 12 match none of the bands in getSourceIdByAlarmType, so they take its final
     * branch and get a channel-based source ID.
     */
    public static final int ALARM_TYPE_STATUS_RECORD = 10;
    public static final int ALARM_TYPE_STATUS_DEVNAME = 11;
    public static final int ALARM_TYPE_STATUS_DISKINFO = 12;
    /**
     * Codes 17 through 19 (this one, ALARM_POWER_ENABLED and ALARM_INFRARED_DETECT) form an
     * inclusive range in getSourceIdByAlarmType whose source ID is built from the alarm input
     * number.
     */
    public static final int ALARM_POWER_INTERRUPT = 17;
    public static final int ALARM_POWER_ENABLED = 18;
    public static final int ALARM_RAID_FAULT = 101;
    public static final int ALARM_RECORDCHANNELFUNCTION_ABNORMAL = 102;
    public static final int ALARM_RECORD_REPAIR = 104;
    public static final int ALARM_FILESYSTEM = 100;
    public static final int ALARM_FLOW_OVER_SECTION = 21;
    public static final int ALARM_GAS_OVER_SECTION = 20;
    public static final int ALARM_INFRARED_DETECT = 19;
    public static final int ALARM_TEMPERATURE_OVER_SECTION = 22;
    public static final int ALARM_TEMPERATURE_UNDER_SECTION = 23;
    public static final int ALARM_PRESSURE_OVER_SECTION = 24;
    public static final int ALARM_PRESSURE_UNDER_SECTION = 25;
    public static final int ALARM_STATIC_DETECTION = 26;
    public static final int ALARM_REMOTE_EXTERNAL_ALARM = 28;
    public static final int ALARM_GAS_CHROMA = 120;
    public static final int ALARM_GAS_CHROMA_CHANGE = 121;
    public static final int ALARM_GAS_DETECTOR_LEVEL1 = 122;
    public static final int ALARM_GAS_DETECTOR_LEVEL2 = 123;
    public static final int ALARM_RECOVER_RUNNING = 245;
    public static final int ALARM_CAR_BREAKDOWN = 249;
    public static final int ALARM_STOP_RUNNING = 250;
    public static final int ALARM_ROBING = 251;
    public static final int ALARM_DISPUTE = 252;
    public static final int ALARM_GAS_INFO = 237;
    public static final int ALARM_GAS_LOWLEVEL = 236;
    public static final int ALARM_GETIN_STATION = 238;
    public static final int ALARM_GETOUT_STATION = 239;
    public static final int ALARM_STATION_BEGIN_IN = 240;
    public static final int ALARM_STATION_BEGIN_OUT = 241;
    public static final int ALARM_STATION_END_IN = 242;
    public static final int ALARM_STATION_END_OUT = 243;
    public static final int ALARM_STAY_STATION_OVERTIME = 244;
    public static final int ALARM_ACCIDENT = 253;
    public static final int ALARM_ILLEGALIN_OVERSPEED = 259;
    public static final int ALARM_ILLEGALOUT_OVERSPEED = 260;
    public static final int ALARM_ILLEGALIN_DRIVERALLOW = 261;
    public static final int ALARM_ILLEGALOUT_DRIVERALLOW = 262;
    public static final int ALARM_ILLEGALIN_FORBIDDRIVE = 263;
    public static final int ALARM_ILLEGALOUT_FORBIDDRIVE = 264;
    public static final int ALARM_ILLEGALIN_LOADGOODS = 265;
    public static final int ALARM_ILLEGALOUT_LOADGOODS = 266;
    public static final int ALARM_ILLEGALIN_UNLOADGOODS = 267;
    public static final int ALARM_ILLEGALOUT_UNLOADGOODS = 268;
    public static final int ALARM_ILLEGALIN_GETIN_STATION = 269;
    public static final int ALARM_ILLEGALIN_GETOUT_STATION = 270;
    public static final int ALARM_BLOCK = 247;// 阻塞
    public static final int ALARM_CALL = 248;// 电话
    public static final int ALARM_DRIVERIN_DRIVERALLOW = 204;// 驾驶许可区
    public static final int ALARM_DRIVERIN_FORBIDDRIVE = 206;// 禁行区 在 禁行区内行驶
    public static final int ALARM_DRIVERIN_LOADGOODS = 208;// 装货区
    public static final int ALARM_DRIVERIN_UNLOADGOODS = 210;// 卸货区
    public static final int ALARM_DRIVEROUT_DRIVERALLOW = 203;// 不在路网上行驶
    public static final int ALARM_DRIVEROUT_FORBIDDRIVE = 205;// 禁行区 未经允许驶入禁行区
    public static final int ALARM_DRIVEROUT_LOADGOODS = 207;// 装货区
    public static final int ALARM_DRIVEROUT_UNLOADGOODS = 209;// 卸货区
    public static final int ALARM_VIDEO_ABNORMAL = 610; // 视频异常
    public static final int ALARM_DRIVER_CHECHOUT = 235;// 下班
    public static final int ALARM_DRIVER_CHECKIN = 234;// 上班
    public static final int ALARM_3GFLOW = 213;// 3G流量超标
    public static final int ALARM_AAC_POWEROFF = 214;// 中控非正常断电
    public static final int ALARM_BATTERYLOWPOWER = 225;// 蓄电池电压低
    public static final int ALARM_CAMERACOVERDDETECTION = 317;//摄像头被遮挡
    public static final int ALARM_CAMERAMOVEDDETECTION = 318;//摄像头移位
    public static final int ALARM_CAR_OPEN_DOOR = 219;// 车门待关闭
    public static final int ALARM_CAR_OVER_LOAD = 211;// 车辆超载
    public static final int ALARM_CLOSURE = 257;// 关车门
    public static final int ALARM_DELAY = 273;// 超时停车
    public static final int ALARM_DETAINED = 272;
    /**
     * ALARM_DEV_VOICE_EX (229) and ALARM_URGENCY (220) are each named individually in the
     * alarm-input branch of getSourceIdByAlarmType, unlike their numeric neighbours, which take
     * the channel branch.
     */
    public static final int ALARM_DEV_VOICE_EX = 229;// abnormal
    public static final int ALARM_FATIGUE_DRIVING = 233;// 疲劳驾驶
    public static final int ALARM_INITIATIVE_INFRARED = 2203;// 主动红外
    public static final int ALARM_MAINTENANCE = 256;// 维修
    public static final int ALARM_MEAL = 246;// 就餐
    public static final int ALARM_OPEN_OR_CLOSE_DOOR = 258;// 开关车门
    public static final int ALARM_OVERSPEED_DISAPPEAR = 202;// 超速消失
    public static final int ALARM_OVERSPEED_OCCURE = 201;// 超速发生
    public static final int ALARM_OVERSPEED_MANUAL = 1123;//手动报警
    public static final int ALARM_EXIGENCY_SWITCH = 2205;// 紧急开关
    public static final int ALARM_POS_TRANING_MODE = 4206;// POS机进入培训模式
    public static final int ALARM_RENTAL = 255;// 出租
    public static final int ALARM_ROUTE_OFFSET_EX = 231;// 路线偏
    public static final int ALARM_SELFPAY_UNPACK = 4560;// 自助终端被拆卸
    public static final int ALARM_SELFPAY_UNKONWN = 4561;// 自助终端未知故障
    public static final int ALARM_SHAKE = 2206;// 震动
    public static final int ALARM_SPEED_SOON_ZERO = 212;// 速度低
    /**
     * ALARM_STORAGE_BEGIN and ALARM_STORAGE_END are exclusive bounds in getSourceIdByAlarmType, so
     * 4401 to 4498, which holds every storage code listed here, resolve to the bare device ID with
     * bChannel false.
     */
    public static final int ALARM_STORAGE_BEGIN = 4400;// 存储器相关告警开始
    public static final int ALARM_IO_QUEUE_FULL = 4401;// IO负荷太重
    public static final int ALARM_DISK_DESTROY = 4402;// 硬盘损坏
    public static final int ALARM_IPSAN_OFF_LINE = 4403;// IP 盘脱离
    public static final int ALARM_GET_STREAM_ERROR = 4405;// 获取码流失败
    public static final int ALARM_DISK_NEAR_FULL = 4406;// 磁盘快满报警
    public static final int ALARM_NO_DISK_STORAGE = 4404;// 无可用磁盘
    public static final int ALARM_STORAGE_END = 4499;// 存储器相关告警结束
    public static final int ALARM_TYPE_USERDEFINEEX_END = 4200;// 用户自定义结束
    /**
     * 0x3C is 60 and 0x46 is 70. The end value is the upper bound of the door band that starts at
     * ALARM_DOOR_BEGIN (40), and getSourceIdByAlarmType returns null for every code in that band.
     */
    public static final int ALARM_DOOR_OPEN_TIME_OUT_BEG = 0x3C;//开门超时开始
    public static final int ALARM_DOOR_OPEN_TIME_OUT_END = 0x46;//开门超时结束
    public static final int ALARM_TYPE_AC_OFF = 85;// 电源掉电
    public static final int ALARM_TYPE_ALARMHOST_WIRE_SHOCK = 87;// 信号线短路及电线断
    public static final int ALARM_TYPE_3G = 9;                                          //3G流量查询返回
    public static final int ALARM_TYPE_IPC_OFF = 13;                                    //IPC掉线
    /**
     * ALARM_TYPE_DISK_FULL and ALARM_TYPE_DISK_FAULT are consecutive (5 and 6), and
     * getSourceIdByAlarmType uses them as an inclusive range. Any code given a value between or
     * equal to them would resolve to the device ID.
     */
    public static final int ALARM_TYPE_DISK_FULL = 5;                                   //硬盘满
    public static final int ALARM_TYPE_DISK_FAULT = 6;                                  //硬盘错误
    public static final int ALARM_TYPE_GPS = 8;                                         //GPS
    public static final int ALARM_TYPE_ZONE_DISABLED = 83;                              //防区禁止
    public static final int ALARM_TYPE_BATTERY_EMPTY = 84;                              //电池没电
    public static final int ALARM_TYPE_RECORD_WRITE_FAIL = 114;                         //录像写失败
    /**
     * Type 2 is one of the codes whose source ID uses the alarm input number instead of the
     * channel number.
     */
    public static final int ALARM_TYPE_EXTERNAL_ALARM = 2;                  //外部报警通道报警
    public static final int ALARM_TYPE_MOTION_DETECT = 3;                  //动态检测通道报警
    public static final int ALARM_TYPE_VIDEO_LOST = 1;                  //视频信号丢失报警
    public static final int ALARM_TYPE_VIDEO_SHELTER = 4;                  //视频信号遮挡报警
    public static final int SVR_HARDDISK_STATUS = 103;            //硬盘状态信息
    /**
     * ELECTRIC_WIRE_SHOCK (109) through ELECTRIC_WIRE_BREAKDOWN (112) use the alarm input number.
     * The range check stops below ELECTRIC_WIRE_VOLTAGE_LOW, so 113 and the codes after it take
     * the channel branch.
     */
    public static final int ELECTRIC_WIRE_INTERRUPT = 110;          //电网线断开
    public static final int ELECTRIC_WIRE_SHORT_CIRCUIT = 111;          //电网线短路
    public static final int ELECTRIC_WIRE_BREAKDOWN = 112;          //电网线故障
    public static final int ELECTRIC_WIRE_VOLTAGE_LOW = 113;          //电网线低压
    public static final int ELECTRIC_WIRE_SHOCK = 109;          //电网被电击
    public static final int ELECTRIC_BREAK_CIRCUIT = 115;          //非电量跳闸
    public static final int ELECTRIC_SENSE_ALARM = 116;          //电网电感报警
    /**
     * ELECTRIC_ALARM_BEGIN_EX shares 115 with ELECTRIC_BREAK_CIRCUIT, so either name gives the
     * same map key or comparison result, and one switch statement could not list both as cases.
     */
    public static final int ELECTRIC_ALARM_BEGIN_EX = 115;          //电子围网开始
    public static final int ELECTRIC_ALARM_END_EX = 150;          //电子围网结束
    /**
     * ALARM_VOICE_EXCEPTION (1909) lies between this pair's values, and it is the only code among
     * them with a display name in sAlarmNameMap.
     */
    public static final int ALARM_TYPE_UNIFY_BEGIN = 1908;          //设备联动开始
    public static final int ALARM_TYPE_UNIFY_END = 1910;         //设备联动结束
    public static final int ALARM_IP_DEV_TALK = 1907;         //ip设备对讲
    /**
     * Codes 1916 to 1921 are device-level codes that all have display names registered in
     * alarmTypeInit. They fall in no band of getSourceIdByAlarmType, so their source ID is channel
     * based.
     */
    public static final int ALARM_DEV_RAID_FAILED = 1919;         //RAID FAIL
    public static final int ALARM_DEV_RAID_DEGRADED = 1920;         //DEGRADE
    public static final int ALARM_BUF_DROP_FRAME = 1921;
    public static final int ALARM_DOUBLE_DEV_VERSION_ABNORMAL = 1917;//双控版本不一致
    public static final int ALARM_CHANNEL_TALK = 5506;//外接对讲broad cast
    public static final int ALARM_REMOTE_CAMERA_STATE = 5501;//外接摄像头
    public static final int ALARM_SHANGHAI_JIHENG = 5502;
    /**
     * The U700 pair brackets codes 5402 to 5405. No method in this class tests this band, so these
     * codes get channel-based source IDs and the generic name.
     */
    public static final int ALARM_U700_BEGIN = 5401;
    public static final int ALARM_VTA_INSPECTION = 5402;// 巡检
    public static final int ALARM_VTA_OVERSPEED = 5403;// 超速
    public static final int ALARM_VTA_INSPECTION_SWING_CARD = 5404;// 巡检下刷卡
    public static final int ALARM_VTA_PATROL_SWING_CARD = 5405;// 巡更下刷卡
    public static final int ALARM_U700_END = 5500;
    /**
     * ALARM_SLUICE_BEGIN is 4502, one above ALARM_TRAFFIC_SUSPICIOUSCAR (4501). That leaves 4501
     * outside the band for which getSourceIdByAlarmType returns null, while 4502 to 4550 inclusive
     * get null.
     */
    public static final int ALARM_SLUICE_BEGIN = 4502;// 岗亭相关告警信息开始
    public static final int ALARM_TRAFFIC_SUSPICIOUSCAR = 4501;// 可疑车辆
    public static final int ALARM_SLUICE_IC_CARD_STATUS_LOWCARD = 4503;// IC卡机状态报警
    public static final int ALARM_SLUICE_IC_CARD_STATUS_NOCARD = 4504;// IC卡机状态报警
    public static final int ALARM_SLUICE_IC_CARD_STATUS_FULLCARDS = 4505;// IC卡机状态报警
    public static final int ALARM_SLUICE_CAR_DETECTOR_STATE_OFFLINE = 4506;// 地感状态报警
    public static final int ALARM_SLUICE_CAR_DETECTOR_STATE_LOOPOFFLINE = 4507;// 地感状态报警
    public static final int ALARM_SLUICE_LED_DEV_STATE_OFFLINE = 4508;// LED设备状态报警
    public static final int ALARM_SLUICE_SWIPING_CARD_DEV_STATE_OFFLINE = 4509;// 读卡器报警
    public static final int ALARM_SLUICE_DELIVE_CARD_DEV_OFFLINE = 4510;// 发卡器报警
    public static final int ALARM_SLUICE_SPEAK_DEV_STATUS = 4511;// 音箱设备状态
    public static final int ALARM_SLUICE_END = 4550;// 岗亭相关告警信息结束
    public static final int ALARM_SELFPAY_NOCASH50 = 4553;// 50纸币不足
    public static final int ALARM_SELFPAY_NOPAPER = 4552;// 发票纸不足
    /**
     * The self-pay codes from 4551 to 4580 start just above ALARM_SLUICE_END, so
     * getSourceIdByAlarmType treats them as channel alarms rather than as part of the
     * null-returning sluice band.
     */
    public static final int ALARM_SELFPAY_BEGIN = 4551;// 自助缴费机相关告警信息开始
    public static final int ALARM_SELFPAY_NOCASH1 = 4556;// 1元纸币不足
    public static final int ALARM_SELFPAY_NOCASH20 = 4554;// 20元纸币不足
    public static final int ALARM_SELFPAY_NOCASH10 = 4555;// 10元纸币不足
    public static final int ALARM_SELFPAY_LOCKMONEY = 4558;// 存金库故障
    public static final int ALARM_SELFPAY_NOCOIN = 4557;// 硬币箱报警
    public static final int ALARM_SELFPAY_DISMANTLE = 4559;// 终端被拆卸
    public static final int ALARM_SELFPAY_END = 4580;// 自助缴费机相关告警信息结束
    public static final int ALARM_NEW_SCS_BEGIN = 8000;
    /**
     * ALARM_NEW_SCS_BEGIN (8000) and ALARM_NEW_SCS_END (9999) bound a range apart from the
     * ALARM_SCS_* codes, which run from 1800 to 1905. Those codes have two bound pairs of their
     * own, switch 1800 to 1868 and analog 1880 to 1905, and none of them has an entry in
     * sAlarmNameMap.
     */
    public static final int ALARM_SCS_SMOKE = 1802;
    public static final int ALARM_SCS_VOLUME = 1885;
    public static final int ALARM_SCS_WHISTLE_SWITCH = 1867;
    public static final int ALARM_SCS_SHUTDOWN_SWITCH = 1866;
    public static final int ALARM_SCS_ELECTRICITY = 1887;
    public static final int ALARM_SCS_GLDZ = 1833;
    public static final int ALARM_SCS_POWER = 1901;
    public static final int ALARM_SCS_UPS_POWER_SUPPLY = 1828;
    public static final int ALARM_SCS_HUMIDITY = 1882;
    public static final int ALARM_SCS_IN_END = 1835;
    public static final int ALARM_SCS_ENERGY = 1904;
    public static final int ALARM_SCS_BUS_ANOMALY = 1806;
    public static final int ALARM_SCS_JDDZ = 1834;
    public static final int ALARM_SCS_PRESSURE = 1896;
    public static final int ALARM_SCS_HOT_WORK = 1900;
    public static final int ALARM_SCS_DBCB_SWITCH = 1852;
    public static final int ALARM_SCS_JAM_UP = 1814;
    public static final int ALARM_SCS_LIFE = 1807;
    public static final int ALARM_SCS_FAN_SWITCH = 1856;
    public static final int ALARM_SCS_CUSTOM = 1822;
    public static final int ALARM_SCS_OVERLOAD = 1805;
    public static final int ALARM_SCS_INFRARED = 1801;
    public static final int ALARM_SCS_SENSOR_SWITCH = 1862;
    public static final int ALARM_SCS_CAPACITANCE = 1888;
    public static final int ALARM_SCS_INDUCTANCE = 1891;
    public static final int ALARM_SCS_UPS_MAINS = 1826;
    public static final int ALARM_SCS_UPS_SWITCH = 1851;
    public static final int ALARM_SCS_NOPERMISSION = 1823;
    public static final int ALARM_SCS_TEMPERATURE = 1881;
    public static final int ALARM_SCS_DOOR_SWITCH = 1850;
    public static final int ALARM_SCS_FUSING = 1811;
    public static final int ALARM_SCS_HEAT_TRANSFER = 1897;
    public static final int ALARM_SCS_ELECTRONIC_FENCE = 1825;
    public static final int ALARM_SCS_RELAY_SWITCH = 1859;
    public static final int ALARM_SCS_BREAKER_SWITCH = 1858;
    public static final int ALARM_SCS_TIME = 1809;
    public static final int ALARM_SCS_NETWROK_FAILURE = 1817;
    public static final int ALARM_SCS_INFRARED_DOUBLE = 1824;
    public static final int ALARM_SCS_UNIT_CODE_DISMATCH = 1819;
    public static final int ALARM_SCS_CONDUCTANCE = 1890;
    public static final int ALARM_SCS_REVERSE_ORDER = 1816;
    public static final int ALARM_SCS_DRQ = 1832;
    public static final int ALARM_SCS_FLOW_LOSS = 1810;
    public static final int ALARM_SCS_UPS_RUN_STATE = 1829;
    public static final int ALARM_SCS_ACDT_SWITCH = 1853;
    public static final int ALARM_SCS_UPS_BATTERY = 1827;
    public static final int ALARM_SCS_CONCENTRATION = 1883;
    public static final int ALARM_SCS_SWITCH_END = 1868;
    public static final int ALARM_SCS_PRESSURE_SWITCH = 1865;
    public static final int ALARM_SCS_UPS_LINE_STYLE = 1830;
    public static final int ALARM_SCS_XC = 1831;
    public static final int ALARM_SCS_BROWN_OUT = 1812;
    public static final int ALARM_SCS_FAULT = 1820;
    public static final int ALARM_SCS_INVERTER_SWITCH = 1864;
    public static final int ALARM_SCS_RECTIFIER_SWITCH = 1863;
    public static final int ALARM_SCS_WIND = 1884;
    public static final int ALARM_SCS_RESISTANCE = 1889;
    public static final int ALARM_SCS_SWITCH_START = 1800;
    public static final int ALARM_SCS_DTPW_SWITCH = 1854;
    public static final int ALARM_SCS_CHARGE = 1892;
    public static final int ALARM_SCS_ANALOG_END = 1905;
    public static final int ALARM_SCS_FREQUENCY = 1893;
    public static final int ALARM_SCS_WATER = 1803;
    public static final int ALARM_SCS_TRANSFORMER_SWITCH = 1861;
    public static final int ALARM_SCS_THERMAL_CONDUCTIVITY = 1898;
    public static final int ALARM_SCS_VOLTAGE = 1886;
    public static final int ALARM_SCS_UNIT_CODE_LOSE = 1818;
    public static final int ALARM_SCS_UNKNOWN = 1821;
    public static final int ALARM_SCS_VOLUME_HEAT = 1899;
    public static final int ALARM_SCS_PROPERTION = 1903;
    public static final int ALARM_SCS_LIGHT_INTENSITY = 1894;
    public static final int ALARM_SCS_PUMP_SWITCH = 1857;
    public static final int ALARM_SCS_LIGHT_SWITCH = 1855;
    public static final int ALARM_SCS_TIME_OUT = 1815;
    public static final int ALARM_SCS_METER_SWITCH = 1860;
    public static final int ALARM_SCS_COMPRESSOR = 1804;
    public static final int ALARM_SCS_PERMEABILITY = 1902;
    public static final int ALARM_SCS_ANALOG_START = 1880;
    public static final int ALARM_SCS_LEAKING = 1813;
    public static final int ALARM_SCS_PRESS = 1895;
    public static final int ALARM_NEW_SCS_END = 9999;
    /**
     * ALARM_IVS_ALARM_BEGIN shares 300 with ALARM_MOTOR_END, so the motor band (200 to 300) and
     * the intelligent-analysis band meet at that value.
     */
    public static final int ALARM_IVS_ALARM_BEGIN = 300; //智能分析报警开始
    public static final int ALARM_IVS_B_ALARM_END = 595;
    /**
     * ALARM_IVS_V_ALARM and ALARM_VIDEODIAGNOSIS both equal 588. Likewise,
     * ALARM_AUDIO_ABNORMALDETECTION and ALARM_IVS_AUDIO_ABNORMALDETECTION both equal 594.
     */
    public static final int ALARM_IVS_V_ALARM = 588;//视频诊断预留
    public static final int ALARM_IVS_RFID_INFO = 658;//RFID卡贴信息上报
    public static final int ALARM_VEHICLE_COLLISION = 606;//车辆碰撞报警
    public static final int ALARM_VEHICLEACC = 604;
    public static final int ALARM_INVALID_PASSWORD_OPENDOOR = 43;
    public static final int ALARM_IP_DEV_CALLIN = 4701;//IP设备呼入
    public static final int ALARM_AUDIO_ABNORMALDETECTION = 594;//音频异常检测
    public static final int ALARM_TRAFFICGATE = 324; //卡口报警
    public static final int ALARM_FACEDETECT = 326; //人脸检测报警
    public static final int ALARM_VEHICLE_TURNOVER = 605;//车辆翻覆报警
    public static final int ALARM_LOCKKEY_METHOD_OPENDOOR = 50;//锁控
    public static final int ALARM_INREGIONDETECTION = 576;
    public static final int ALARM_DOOR_MAGNETISM = 2200; //门磁感应
    public static final int ALARM_IP_DEV_BEGIN = 4700;
    public static final int ALARM_IP_DEV_END = 4800;
    public static final int ALARM_IP_DEV_CALLOUT = 4702; //IP设备呼出
    public static final int ALARM_CALL_BUTTON = 2209; //呼叫按钮
    /**
     * ALARM_SENSE_BEGIN (4299) and ALARM_SENSE_END (4399) are inclusive in getSourceIdByAlarmType,
     * so every ALARM_SENSE_* code from 4300 to 4331 gets an alarm-input source ID.
     * ALARM_OUTDOOR_STATIC (4203) lies outside this band.
     */
    public static final int ALARM_SENSE_BEGIN = 4299;
    public static final int ALARM_OUTDOOR_STATIC = 4203;
    public static final int ALARM_PASSIVE_INFRARED = 2201;
    public static final int ALARM_SENSE_END = 4399;
    public static final int ALARM_INVALID_FINGERPRINT_OPENDOOR = 46;
    public static final int ALARM_TRAFFICSNAPSHOT = 325;//交通抓拍事件
    public static final int ALARM_IVS_ALARM = 301;//智能分析事件
    public static final int ALARM_LOCALALARM = 585;
    /**
     * The user-defined-ex bounds are used exclusively, so 3202 to 4199 take the alarm-input
     * branch. 4200 and the codes just above it, such as ALARM_NODE_ACTIVE (4201) and ALARM_FALLING
     * (4204), fall through to the channel branch.
     */
    public static final int ALARM_TYPE_USERDEFINEEX_BEGIN = 3201;//用户自定义开始
    public static final int ALARM_GAS = 2202; //有害气体
    public static final int ALARM_IVS_ALARM_CAPTURPIC = 897;
    public static final int ALARM_TYPE_BEGIN = 2000;
    public static final int ALARM_TYPE_Unknown = 0; // 未知
    public static final int ALARM_FORCE_PASSWORD_OPENDOOR = 44;
    public static final int ALARM_IVS_ABNORMAL_FACEDETECT = 901;//不正常人脸
    public static final int ALARM_TEMPERATURELOW_ALARM = 183;
    public static final int ALARM_BUTTONWARNING_ALARM = 191;
    public static final int ALARM_CLIMB_UP = 596;//爬高检测
    public static final int ALARM_FLOWSTAT = 315;//人流量统计
    public static final int ALARM_ITC_OUTSIDE_CARNUM = 4205;
    public static final int ALARM_OUTDOORTHEFT_ALARM = 187;
    public static final int ALARM_IVS_DENSITYDETECTION = 589;//密度检测
    public static final int ALARM_IVS_M_END = 900;//智能分析结束
    public static final int ALARM_INFRARED_ALARM = 180;
    public static final int ALARM_IVS_AUDIO_ABNORMALDETECTION = 594;
    public static final int ALARM_BUZZERWARNING_ALARM = 179;
    public static final int E_GPS_ALARM_TYPE_RECV = 2022; // GPS报警信号
    public static final int ALARM_HEATIMG_TEMPER = 5120;//温度异常告警
    public static final int ALARM_TRAFFICACCIDENT = 322;//交通事故事件
    public static final int ALARM_FALLING = 4204;
    public static final int ALARM_RIOTERDETECTION = 311;//聚众事件
    public static final int ALARM_TRAFFIC_CROSSLANE = 566;
    public static final int ALARM_PEDESTRAIN = 708;
    /**
     * ALARM_TYPE_ALARMHOST_BEGIN (80) and ALARM_TYPE_ALARMHOST_END (90) are exclusive bounds, so
     * codes 81 to 89 use the alarm input number. Examples are ALARM_TYPE_FIRE_ALARM (82) and
     * ALARM_TYPE_AC_OFF (85).
     */
    public static final int ALARM_TYPE_ALARMHOST_BEGIN = 80;                //防盗主机告警
    public static final int ALARM_TRAFFICCONTROL = 321;//交通控制事件
    public static final int ALARM_MOVEDETECTION = 309;//移动检测事件
    public static final int ALARM_SMOKEWARNING_ALARM = 177;
    public static final int ALARM_COVERINGPLATE = 705;
    public static final int ALARM_CROSSLINEDETECTION = 302;
    public static final int ALARM_VALID_PASSWORD_OPENDOOR = 42;//有效密码开门
    public static final int ALARM_TYPE_INVALID_CARD_READ = 52;//非法刷卡告警
    public static final int ALARM_TYPE_END = 2400;
    public static final int ALARM_TRAFFIC_UTURN = 561;
    public static final int ALARM_FORCE_FINGERPRINT_OPENDOOR = 47;//胁迫指纹开锁
    public static final int ALARM_TRAFFIC_STAY = 582;
    public static final int ALARM_TRAFFIC_MANUALSNAP = 580;
    public static final int ALARM_BUTTONFAULT_ALARM = 190;
    public static final int ALARM_FIGHTDETECTION = 314;//斗殴事件
    public static final int ALARM_VEHICLEINFOUPLOAD_CHECKOUT = 218;//车辆信息上送
    public static final int ALARM_TRAFFIC_OVERLINE = 557;
    public static final int ALARM_TRAFFIC_RETROGRADE = 558;
    public static final int ALARM_TALK_REQUEST = 59;//对讲请求
    public static final int ALARM_TYPE_FIRE_ALARM = 82;                 //火警
    public static final int ALARM_IVS_M_BEGIN = 800;//智能分析开始
    public static final int ALARM_TRAFFIC_NOPASSING = 573;
    public static final int ALARM_TRAFFIC_YELLOWPLATEINLANE = 570;
    public static final int ALARM_TRAFFIC_OVERSPEED = 562;
    public static final int ALARM_TRAFFIC_TURNLEFT = 559;
    public static final int ALARM_LEFTDETECTION = 305;
    public static final int ALARM_ELECTROSPARKDETECTION = 572;
    public static final int ALARM_IVS_SIMILAR_FACEDETECT = 902;//疑似人脸
    public static final int ALARM_TRAFFIC_VEHICLEINROUTE = 583;
    public static final int ALARM_STAYDETECTION = 306;
    public static final int ALARM_VQDS_COLOR_OFFSET_RED = 1510;
    public static final int ALARM_VEHICLEINFOUPLOAD_CHECKIN = 217;//车辆信息上送
    public static final int ALARM_BOTH_JUDGE = 2207; //翻盖判决
    public static final int ALARM_FIRE_WARNING = 5121;
    public static final int ALARM_TRAFFIC_WRONGROUTE = 565;
    public static final int ALARM_TAKENAWAYDETECTION = 577;//物品取件事件
    public static final int ALARM_MOTOR_END = 300;
    public static final int ALARM_DOOROPEN_ALARM = 172;
    public static final int ALARM_GLASS_CRASH = 2204; //玻璃击碎
    public static final int ALARM_FIRE_ALARM = 1637; //火灾告警
    public static final int ALARM_TRAFFIC_PARKING = 564;
    /**
     * ALARM_TYPE_USERDEFINE_BEGIN (3101) and ALARM_TYPE_USERDEFINE_END (3130) bound an exclusive
     * band, 3102 to 3129, whose source ID uses the alarm input number.
     */
    public static final int ALARM_TYPE_USERDEFINE_BEGIN = 3101;
    public static final int ALARM_TRAFFIC_OVERYELLOWLINE = 567;
    public static final int ALARM_FOG_ALARM = 185;
    public static final int ALARM_HUMIDITYLOW_ALARM = 181;
    public static final int ALARM_COMMUNICATEDSTATUS_ALARM = 189;
    public static final int ALARM_RUN_YELLOWLIGHT = 702;
    public static final int ALARM_TRAFFIC_FLOWSTATE = 581;
    public static final int ALARM_TYPE_DOOR_MAGNETIC_ERROR = 53;
    public static final int ALARM_CLIENT_GPS_TO_SERVER = 4901;//客户端GPS数据上报（服务器端处理）
    public static final int ALARM_TYPE_ALARM_FACEDETECT_NORMAL = 1151;
    public static final int ALARM_TAILDETECTION = 310;//尾随事件
    public static final int ALARM_TYPE_USERDEFINE_END = 3130;
    public static final int ALARM_VIDEOABNORMALDETECTION = 319;//智能分析视频异常
    public static final int ALARM_BACKING = 701;
    public static final int ALARM_FACERECOGNITION = 579; //人脸识别相关事件
    public static final int ALARM_SIGNLE_COST_OVER_QUOTA = 4209; //单次订单消费超出限额
    public static final int ALARM_TEMPERATURE = 226;
    public static final int ALARM_THROW = 707;
    public static final int ALARM_TRAFFIC_DRIVINGONSHOULDER = 568;
    public static final int ALARM_FIGHT = 607;
    public static final int ALARM_VQDS_CLARITY = 1507;// 清晰度异常
    public static final int ALARM_VIDEOBADDETECTION = 320;//智能分析图像质量异常
    public static final int ALARM_VIDEODIAGNOSIS = 588;//视频诊断预留
    public static final int ALARM_PRISONERRISEDETECTION = 586;
    public static final int ALARM_THEFT_ALARM = 174;
    public static final int ALARM_DCSSWITCH = 1918;
    public static final int ALARM_ALARMHOST_SENSOR_C = 1635;
    public static final int ALARM_PTS_FORTIFY_NOTINWHITELIST = 1005;
    public static final int ALARM_TRAFFICJUNCTION = 323;//交通路口事件
    public static final int ALARM_VQDS_CLARITY_RED = 1508;// 清晰度异常恢复
    public static final int ALARM_THREE_TECHNIC = 2208; //三技术
    public static final int ALARM_VQDS_VIDEO_LOST = 1500;// 视频丢失
    public static final int ALARM_RUNNINGSTATUS_ALARM = 182;
    public static final int ALARM_SMOKEFAULT_ALARM = 178;
    public static final int ALARM_ALARMHOST_SENSOR_BREAK = 1636;
    public static final int ALARM_ALARMHOST_SENSOR_O = 1634;
    public static final int ALARM_SENSE_PASSIVEINFRA = 4301; //被动红外
    public static final int ALARM_NUMBERSTAT = 316;//数量统计
    public static final int ALARM_TRAFFIC_RUNREDLIGHT = 556; // 交通信号灯事件
    public static final int ALARM_VEHICLE_INBUSROUTE = 700;
    public static final int ALARM_VEHICLE_LARGE_ANGLE = 224; //车辆姿态大角度
    public static final int ALARM_SMOKEDETECTION = 313;
    public static final int ALARM_RETROGRADEDETECTION = 575;
    public static final int ALARM_VQDS_CONTRAST_RED = 1506;// 对比度异常恢复
    public static final int ALARM_MCS_DISK_DAMAGE = 11604; //分布式存储硬盘损坏
    public static final int ALARM_PATROL_END = 2800;
    public static final int ALARM_ALARMHOST_NET_FAIL = 1630;
    public static final int ALARM_WANDERDETECTION = 307;
    public static final int ALARM_POWER_OFF_EX = 230;
    public static final int ALARM_ALARMHOST_BREAK = 1612;
    public static final int ALARM_ALARMHOST_BUF_RST = 1627; //主机缓冲区重启
    public static final int ALARM_VQDS_DIAGNOSE_FAIL = 1511;// 工况检测失败
    public static final int ALARM_IVS_TIMING_CAPTURPIC = 898;
    public static final int ALARM_PTS_FORTIFY_PLATERECOGNISEFAIL = 1006; //车牌识别失败
    public static final int ALARM_TYRE_PRESSURE_EX = 232;// 轮胎压力
    public static final int ALARM_HUMIDITY_ALARM = 170;
    public static final int ALARM_COMMUNICATION_ALARM = 171;
    public static final int ALARM_ALARMHOST_AC_POWDOWN = 1614; //AC掉电
    public static final int ALARM_LIGTHON_ALARM = 169;
    public static final int ALARM_ALARMHOST_AUX_OVERLOAD = 1613;
    public static final int ALARM_ALARMHOST_CATCH = 1606; //主机捕获
    public static final int ALARM_VQDS_HIGHBRIGHT_RED = 1502;
    public static final int ALARM_SMOKEDAMPERFAULT_ALARM = 194;
    public static final int ALARM_ALARMHOST_WIRELESS_PWDOWN = 1621;        //无线断电报警
    /**
     * ALARM_URGENCY lies inside the motor band of 200 to 300, yet it is singled out in the
     * alarm-input branch of getSourceIdByAlarmType, while the other motor codes take the channel
     * branch.
     */
    public static final int ALARM_URGENCY = 220;              //紧急求救
    public static final int ALARM_MOTOR_BEGIN = 200;
    public static final int ALARM_TRAFFIC_TURNRIGHT = 560;
    public static final int ALARM_PARKINGSPACE_PARKING = 703;
    public static final int ALARM_VQDS_LOWBRIGHT = 1503;// 亮度过低
    public static final int ALARM_VQDS_LOWBRIGHT_RED = 1504;// 亮度过低恢复
    public static final int ALARM_PRESERVATION = 308;//物品保全
    public static final int ALARM_TRAFFIC_UNDERSPEED = 563;
    public static final int ALARM_ALARMHOST_CLR_LOG = 1628; //清除日志
    public static final int ALARM_MCS_CATALOG_SERVER_EXCEPTION = 11607; //分布式目录服务异常
    public static final int ALARM_TYPE_ALARM_CONTROL_ALERT = 81;                //防盗主机报警
    public static final int ALARM_ALARMHOST_SYS_RESET = 1616;        //系统断电重启
    public static final int ALARM_ALARMHOST_MEDICAL = 1604; //医疗
    public static final int ALARM_MCS_SPACE_FULL = 11600; //分布式存储空间满
    public static final int ALARM_BUZZERFAULT_ALARM = 188;
    public static final int ALARM_MCS_NODE_OFFLINE = 11601; //分布式存储节点掉线
    public static final int ALARM_SENSE_LOCK_FORCE = 4329; //锁具胁迫开锁报警
    /**
     * ALARM_DOOR_BEGIN (40) starts the inclusive band 40 to 70 for which getSourceIdByAlarmType
     * returns null. That band covers the door-opening, card and talk codes from 41 to 59 listed
     * here.
     */
    public static final int ALARM_DOOR_BEGIN = 40;
    public static final int ALARM_VQDS_CONTRAST = 1505;// 对比度异常
    public static final int ALARM_ALARMHOST_IP_CONFLICT = 1631; //IP冲突
    public static final int ALARM_TYPE_DOOR_OPEN = 57;//开门
    public static final int ALARM_SMOKEDAMPERWARNING_ALARM = 195;
    public static final int ALARM_SENSE_HUMIDITY = 4312; //湿度报警
    public static final int ALARM_ALARMHOST_MESS_FAIL = 1620; //GPRS发送失败
    public static final int ALARM_ALARMHOST_PHONE_ILL = 1619;                // 电话线短路
    public static final int ALARM_ALARMHOST_MANAUL_TEST = 1624; //手动自检
    public static final int ALARM_IVS_CLIENT_CAPTURPIC = 899;
    public static final int ALARM_ABNORMALRUNDETECTION = 574;
    public static final int ALARM_ALARMHOST_BAT_DOWN = 1615;
    public static final int ALARM_ALARMHOST_BELL_CUT = 1618;
    public static final int ALARM_ALARMHOST_CYCLE_TEST = 1625;
    public static final int ALARM_ALARMHOST_DEFENCEAREA_24H = 1609;
    public static final int ALARM_ALARMHOST_DEFENCEAREA_DELAY = 1610;
    public static final int ALARM_ALARMHOST_DEFENCEAREA_INITIME = 1611;
    public static final int ALARM_ALARMHOST_ERR_CODE = 1623;
    public static final int ALARM_ALARMHOST_KB_BREAK = 1632;
    public static final int ALARM_ALARMHOST_KB_ILL = 1633;
    public static final int ALARM_ALARMHOST_MENACE_SLIENCE = 1607;
    public static final int ALARM_ALARMHOST_PERIMETER = 1608;
    public static final int ALARM_ALARMHOST_PROGRAM_CHG = 1617;
    public static final int ALARM_ALARMHOST_SIGNIN_FAIL = 1622;
    public static final int ALARM_ALARMHOST_SVR_REQ = 1626;
    public static final int ALARM_ALARMHOST_TIME_RST = 1629;
    public static final int ALARM_ALARMHOST_URGENCY = 1605;
    public static final int ALARM_BUTTON_METHOD_OPENDOOR = 49;
    public static final int ALARM_CROSSFENCEDETECTION = 587;
    public static final int ALARM_CROSSREGIONDETECTION = 303;
    public static final int ALARM_FIREDAMPERFAULT_ALARM = 192;
    public static final int ALARM_FIREDAMPERWARNING_ALARM = 193;
    public static final int ALARM_FIREDETECTION = 312;
    public static final int ALARM_FIREINHOUSE_ALARM = 186;
    public static final int ALARM_FORCE_CARD_OPENDOOR = 41;
    public static final int ALARM_ISCSI_STATUS = 4202;
    public static final int ALARM_IVS_ALARM_END = 1000;
    public static final int ALARM_LEAVE_POST = 597;
    public static final int ALARM_MCS_DISK_OFFLINE = 11602;
    public static final int ALARM_MCS_DISK_SLOW = 11603;
    public static final int ALARM_MCS_DISK_UNKNOW_ERROR = 11605;
    public static final int ALARM_MCS_META_DATA_SERVER_EXCEPTION = 11606;
    public static final int ALARM_MOTIONDETECT = 584;
    public static final int ALARM_NODE_ACTIVE = 4201;
    public static final int ALARM_NO_DISK = 1916;
    public static final int ALARM_PARKINGDETECTION = 578;
    public static final int ALARM_PARKINGONYELLOWBOX = 706;
    public static final int ALARM_PARKINGSPACE_NOPARKING = 704;
    public static final int ALARM_PASTEDETECTION = 304;
    /**
     * ALARM_PATROL_BEGIN (2701) and ALARM_PATROL_END (2800) bracket ALARM_PATROL_EXCEPTION. No
     * method in this class tests this pair.
     */
    public static final int ALARM_PATROL_BEGIN = 2701;
    public static final int ALARM_PATROL_EXCEPTION = 2702;
    public static final int ALARM_PTS_FORTIFY_ILLEGALTIMEPASS = 1004;
    public static final int ALARM_REFUND_OVER_QUOTA = 4207;
    public static final int ALARM_REMOTE_METHOD_OPENDOOR = 48;
    public static final int ALARM_SCS_SOUND = 1808;
    public static final int ALARM_SENSE_ACTIVEFRA = 4305;
    public static final int ALARM_SENSE_CALLBUTTON = 4314;
    public static final int ALARM_SENSE_DOOR = 4300;
    public static final int ALARM_SENSE_DOORBELL = 4325;
    public static final int ALARM_SENSE_DOUBLEMETHOD = 4309;
    public static final int ALARM_SENSE_EMERGENCYSWITCH = 4307;
    public static final int ALARM_SENSE_FIRE = 4331;
    public static final int ALARM_SENSE_GAS = 4302;
    public static final int ALARM_SENSE_GASCONCENTRATION = 4316;
    public static final int ALARM_SENSE_GASFLOW = 4317;
    public static final int ALARM_SENSE_GASPRESSURE = 4315;
    public static final int ALARM_SENSE_GLASS = 4306;
    public static final int ALARM_SENSE_LOCK_LOCKKEY = 4326;
    public static final int ALARM_SENSE_LOCK_LOWPOWER = 4327;
    public static final int ALARM_SENSE_LOCK_PREVENTREMOVE = 4328;
    public static final int ALARM_SENSE_MILEAGE = 4320;
    public static final int ALARM_SENSE_OIL = 4319;
    public static final int ALARM_SENSE_OTHER = 2210;
    public static final int ALARM_SENSE_PERIMETER = 4323;
    public static final int ALARM_SENSE_PREVENTREMOVE = 4324;
    public static final int ALARM_SENSE_SHOCK = 4308;
    public static final int ALARM_SENSE_SMOKING = 4303;
    public static final int ALARM_SENSE_STEAL = 4322;
    public static final int ALARM_SENSE_TEMP = 4311;
    public static final int ALARM_SENSE_THREEMETHOD = 4310;
    public static final int ALARM_SENSE_URGENCYBUTTON = 4321;
    public static final int ALARM_SENSE_WATER = 4304;
    public static final int ALARM_SENSE_WIND = 4313;
    public static final int ALARM_SPEEDLIMIT_LOWERSPEED = 215;
    public static final int ALARM_SPEEDLIMIT_UPPERSPEED = 216;
    public static final int ALARM_SWING_CARD_FREQUENTLY = 4208;
    public static final int ALARM_TEMPERATUREHIGH_ALARM = 184;
    public static final int ALARM_THALPOSISFAULT_ALARM = 176;
    public static final int ALARM_THALPOSISWARNING_ALARM = 175;
    public static final int ALARM_THREMAL_COLD_DOT = 5124;
    public static final int ALARM_THREMAL_HOT_DOT = 5123;
    public static final int ALARM_THREMAL_TEMP_DIF = 5125;
    public static final int ALARM_TRAFFICJAM = 327;
    public static final int ALARM_TYPE_ALARMHOST_END = 90;
    public static final int ALARM_TYPE_ALARM_FACEDETECT_UNNORMAL = 1152;
    /**
     * Type 16 is tested on its own next to the disk range and resolves to the bare device ID.
     */
    public static final int ALARM_TYPE_DEV_DISCONNECT = 16;
    public static final int ALARM_TYPE_DOOR_ABNORMAL_CLOSED = 55;
    public static final int ALARM_TYPE_DOOR_BREAK = 54;
    public static final int ALARM_TYPE_DOOR_NORMAL_CLOSED = 56;
    public static final int ALARM_TYPE_FIBER = 7;
    public static final int ALARM_TYPE_VALID_CARD_READ = 51;
    /**
     * The vibration-fiber pair 2601 to 2700 brackets codes 2602 to 2606. No method in this class
     * tests it, so those codes take the channel branch.
     */
    public static final int ALARM_TYPE_VIBRATIONFIBER_BEGIN = 2601;
    public static final int ALARM_TYPE_VIBRATIONFIBER_END = 2700;
    public static final int ALARM_VALID_FINGERPRINT_OPENDOOR = 45;
    public static final int ALARM_VIBRATIONFIBER_BOXALARM = 2603;
    public static final int ALARM_VIBRATIONFIBER_FIBRE_BREAK = 2606;
    public static final int ALARM_VIBRATIONFIBER_INVALIDZONE = 2604;
    public static final int ALARM_VIBRATIONFIBER_SIGNAL_OFF = 2605;
    public static final int ALARM_VIBRATIONFIBER_SNLALARM = 2602;
    public static final int ALARM_VOICE_EXCEPTION = 1909;
    public static final int ALARM_VQDS_COLOR_OFFSET = 1509;
    public static final int ALARM_VQDS_HIGHBRIGHT = 1501;
    public static final int ALARM_VTT_URGENCY = 160;
    public static final int ALARM_WATEROUT_ALARM = 173;

    /**
     * Mutable out-parameter for getSourceIdByAlarmType: the caller creates it, passes it in and
     * reads bChannel after the call returns. Being a static nested class, it can be created
     * without an AlarmType instance.
     */
    public static class AlarmSrcType {
        /**
         * getSourceIdByAlarmType sets this to true on entry and sets it to false only where the
         * returned ID is the bare device ID. When the method returns null, the field is left
         * untouched.
         */
        public boolean bChannel;    // true: byChn; false: byAlarmIn
    }

    /**
     * Maps an alarm code to a string resource ID. getAlarmName locks on this object, so it must
     * exist before that method runs, which the static block guarantees. alarmTypeInit never
     * replaces the object once it has been created.
     */
    static HashMap<Integer, Integer> sAlarmNameMap;

    static {
        // Runs once during class initialization, so the map is filled before any static method
        // here executes. Reading a compile-time constant such as AlarmType.ALARM_OSD is inlined by
        // Java and does not by itself trigger this block.
        alarmTypeInit();
    }

    // 获取报警源ID
    public static String getSourceIdByAlarmType(String devId, int channleNo, int alarmInputNo, int alarmType, AlarmSrcType outByChn) {
        // Door codes 40 to 70 and sluice codes 4502 to 4550 (both bounds inclusive) have no source
        // ID. The method returns null before touching outByChn, so callers must handle null and
        // must not rely on bChannel in that case.
        if ((alarmType >= ALARM_DOOR_BEGIN && alarmType <= ALARM_DOOR_OPEN_TIME_OUT_END)
                || (alarmType >= ALARM_SLUICE_BEGIN && alarmType <= ALARM_SLUICE_END)) {
            return null;
        }

        String sourceId = "";
        // A null outByChn is replaced by a local object so the assignments below cannot throw. The
        // flag then lands where the caller cannot read it, so pass an instance whenever the flag
        // matters.
        if (outByChn == null) {
            outByChn = new AlarmSrcType();
        }

        // Defaults to a channel-based source, and the device-level branches below switch it off.
        // Branches are tried in the order written, and the first match wins.
        outByChn.bChannel = true;

        // This test runs before any type test, so a device with neither number always gets the
        // bare device ID, whatever the type. If only one number is negative, this branch is
        // skipped and the negative value can be appended below; for example, channel -1 with type
        // 1 gives devId + "$1$0$-1".
        if (channleNo < 0 && alarmInputNo < 0) { // 不存在通道和外部报警通道Id,使用设备Id。
            sourceId = devId;
            outByChn.bChannel = false;
        } else if ((alarmType >= ALARM_TYPE_DISK_FULL && alarmType <= ALARM_TYPE_DISK_FAULT)
                || alarmType == ALARM_TYPE_DEV_DISCONNECT) {
            // Disk full, disk fault (5 and 6) and device disconnect (16) describe the whole
            // device, so the ID is devId alone. For example, devId "D1" with type 6 returns "D1"
            // with bChannel false.
            sourceId = devId;
            outByChn.bChannel = false;
        } else if (alarmType == ALARM_TYPE_EXTERNAL_ALARM
                || alarmType == ALARM_DEV_VOICE_EX
                || alarmType == ALARM_URGENCY
                || (alarmType > ALARM_TYPE_ALARMHOST_BEGIN
                && alarmType < ALARM_TYPE_ALARMHOST_END)
                || (alarmType >= ELECTRIC_WIRE_SHOCK
                && alarmType < ELECTRIC_WIRE_VOLTAGE_LOW)
                || (alarmType >= ALARM_POWER_INTERRUPT
                && alarmType <= ALARM_INFRARED_DETECT) ||
                (alarmType > ALARM_TYPE_USERDEFINE_BEGIN && alarmType < ALARM_TYPE_USERDEFINE_END) ||
                (alarmType > ALARM_TYPE_USERDEFINEEX_BEGIN && alarmType < ALARM_TYPE_USERDEFINEEX_END) ||
                (alarmType >= ALARM_SENSE_BEGIN && alarmType <= ALARM_SENSE_END)) {// 以下报警类型的sourceID为alarmInputNo
            // Alarm-input codes get segment 3 plus the input number. For example, devId "D1", type
            // 2 and input 4 give "D1$3$0$4", and bChannel keeps the value set before the branches.
            sourceId = devId + "$3$0$" + alarmInputNo;
        } else if ((alarmType > ALARM_SYSTEM_BEGIN && alarmType < ALARM_SYSTEM_END) ||
                (alarmType > ALARM_STORAGE_BEGIN && alarmType < ALARM_STORAGE_END)) {
            // System codes 1201 to 1299 and storage codes 4401 to 4498 (strict bounds) name the
            // device itself. For example, ALARM_GET_STREAM_ERROR (4405) returns devId with
            // bChannel false.
            sourceId = devId;
            outByChn.bChannel = false;
        } else if (alarmType >= ALARM_SLUICE_BEGIN && alarmType <= ALARM_SLUICE_END) {
        } else {
            // Every other code, including the self-pay codes (4551 and up) and
            // intelligent-analysis codes such as 302, gets segment 1 plus the channel number. For
            // example, devId "D1" with channel 2 gives "D1$1$0$2".
            sourceId = devId + "$1$0$" + channleNo;
        }
        return sourceId;
    }

    /**
     * Returns display text for an alarm code. A registered code yields its own string resource,
     * and any other code, including 0 and negative values, yields the generic other_alarm_info
     * text. context must be non-null because both paths read its resources.
     */
    public static String getAlarmName(Context context, int type) {
        // -1 is only a placeholder: the final lookup is reached only after a map hit has replaced
        // it.
        int resId = -1;
        // The lock is the map object itself, and alarmTypeInit never swaps it out once created, so
        // every caller locks the same monitor. The containment check and the read happen together
        // under that lock.
        synchronized (sAlarmNameMap) {
            if (sAlarmNameMap.containsKey(type)) {
                // get returns an Integer that is unboxed here. It cannot be null, because
                // containsKey was checked under the same lock and every stored value comes from a
                // resource constant.
                resId = sAlarmNameMap.get(type);
            } else {
                // Returning from inside the synchronized block releases the lock normally, and
                // unknown codes never reach the final lookup.
                return context.getResources().getString(R.string.other_alarm_info);
            }
        }

        // The resource read happens after the lock is released, so a slow lookup does not hold up
        // other callers.
        return context.getResources().getString(resId);
    }

    /**
     * Creates the map only if it is absent, then stores every entry. Because put overwrites by
     * key, calling this again leaves the same contents in the same map object.
     */
    public static void alarmTypeInit() {
        if (null == sAlarmNameMap) {
            sAlarmNameMap = new HashMap<Integer, Integer>();
        }
        // Video-channel alarms: lost signal, motion, shelter and IPC offline, codes 1, 3, 4 and
        // 13, all of which take the channel branch of getSourceIdByAlarmType.
        sAlarmNameMap.put(ALARM_TYPE_VIDEO_LOST, R.string.video_lost);//ALARM_TYPE_VIDEO_LOST
        sAlarmNameMap.put(ALARM_TYPE_MOTION_DETECT, R.string.motion_detect);//ALARM_TYPE_MOTION_DETECT
        sAlarmNameMap.put(ALARM_TYPE_VIDEO_SHELTER, R.string.video_shelter);//ALARM_TYPE_VIDEO_SHELTER
        sAlarmNameMap.put(ALARM_TYPE_IPC_OFF, R.string.channel_disconnect);//ALARM_TYPE_IPC_OFF

        // Codes 28 and 1909 both fall outside every band of getSourceIdByAlarmType, so they are
        // channel alarms that nevertheless have names of their own.
        sAlarmNameMap.put(ALARM_REMOTE_EXTERNAL_ALARM, R.string.remote_channel_alarm);//ALARM_REMOTE_EXTERNAL_ALARM
        sAlarmNameMap.put(ALARM_VOICE_EXCEPTION, R.string.audio_exception);//ALARM_VOICE_EXCEPTION

        // Code 4405 gets a name here and, through the storage band, a device-level source ID.
        sAlarmNameMap.put(ALARM_GET_STREAM_ERROR, R.string.camera_get_video_fail);

        // Thermal codes 5120, 5121, 5123, 5124 and 5125 are registered. 5122 has no entry, so it
        // falls back to the generic text.
        sAlarmNameMap.put(ALARM_HEATIMG_TEMPER, R.string.heat_map_exception);//ALARM_HEATIMG_TEMPER 热成像异常
        sAlarmNameMap.put(ALARM_FIRE_WARNING, R.string.heat_map_fire);//ALARM_FIRE_WARNING
        sAlarmNameMap.put(ALARM_THREMAL_HOT_DOT, R.string.heat_map_hot);//ALARM_THREMAL_HOT_DOT
        sAlarmNameMap.put(ALARM_THREMAL_COLD_DOT, R.string.heat_map_cold);//ALARM_THREMAL_COLD_DOT
        sAlarmNameMap.put(ALARM_THREMAL_TEMP_DIF, R.string.heat_map_dif);//ALARM_THREMAL_TEMP_DIF
        sAlarmNameMap.put(ALARM_TYPE_GPS, R.string.gps_alarm_info);//ALARM_TYPE_GPS
        sAlarmNameMap.put(ALARM_TYPE_GPS, R.string.gps_alarm_info);//GPS
        // Codes 5, 6 and 16 are the ones that getSourceIdByAlarmType resolves to the device ID
        // through its disk and disconnect test.
        sAlarmNameMap.put(ALARM_TYPE_DISK_FULL, R.string.disk_full);//ALARM_TYPE_DISK_FULL
        sAlarmNameMap.put(ALARM_TYPE_DISK_FAULT, R.string.disk_fault);//ALARM_TYPE_DISK_FAULT
        sAlarmNameMap.put(ALARM_TYPE_DEV_DISCONNECT, R.string.device_disconnect);//ALARM_TYPE_DEV_DISCONNECT


        // Device-level codes 1907 and 1916 to 1921, none of which sits in a band tested when
        // building source IDs.
        sAlarmNameMap.put(ALARM_IP_DEV_TALK, R.string.device_invite_call);//ALARM_IP_DEV_TALK
        sAlarmNameMap.put(ALARM_NO_DISK, R.string.device_disk_lost);//ALARM_NO_DISK
        sAlarmNameMap.put(ALARM_DOUBLE_DEV_VERSION_ABNORMAL, R.string.dou_control_version_exception);//ALARM_DOUBLE_DEV_VERSION_ABNORMAL
        sAlarmNameMap.put(ALARM_DCSSWITCH, R.string.clustr_switch);//ALARM_DCSSWITCH
        sAlarmNameMap.put(ALARM_DEV_RAID_FAILED, R.string.RAID_OUT_OF_DATE);//ALARM_DEV_RAID_FAILED
        sAlarmNameMap.put(ALARM_DEV_RAID_DEGRADED, R.string.RAID_DESCRED);//ALARM_DEV_RAID_DEGRADED
        sAlarmNameMap.put(ALARM_BUF_DROP_FRAME, R.string.record_lost_fram);

        // Intelligent-analysis codes in the 300s and 500s. Each key is unique, so adding a code
        // already present here would replace its resource rather than add a second one.
        sAlarmNameMap.put(ALARM_CROSSLINEDETECTION, R.string.cross_line_detection);//ALARM_CROSSLINEDETECTION
        sAlarmNameMap.put(ALARM_CROSSREGIONDETECTION, R.string.cross_region_detection);//ALARM_CROSSREGIONDETECTION
        sAlarmNameMap.put(ALARM_PASTEDETECTION, R.string.paste_detection);//ALARM_PASTEDETECTION
        sAlarmNameMap.put(ALARM_LEFTDETECTION, R.string.goods_left);//ALARM_LEFTDETECTION //物品遗留检测
        sAlarmNameMap.put(ALARM_STAYDETECTION, R.string.retention_detect);//ALARM_STAYDETECTION //停滞 逗留
        sAlarmNameMap.put(ALARM_WANDERDETECTION, R.string.linger_detect);//ALARM_WANDERDETECTION //徘徊
        sAlarmNameMap.put(ALARM_PRESERVATION, R.string.goods_ok);//ALARM_PRESERVATION //物品保全 物品完整
        sAlarmNameMap.put(ALARM_MOVEDETECTION, R.string.move_fast);//ALARM_MOVEDETECTION //移动奔跑
        sAlarmNameMap.put(ALARM_RIOTERDETECTION, R.string.gather_detect);//ALARM_RIOTERDETECTION //聚众检测
        sAlarmNameMap.put(ALARM_FIGHTDETECTION, R.string.fight_detecte);//ALARM_FIGHTDETECTION
        sAlarmNameMap.put(ALARM_VIDEOABNORMALDETECTION, R.string.IVS_B_video_excp);//ALARM_VIDEOABNORMALDETECTION //智能分析视频异常
        sAlarmNameMap.put(ALARM_FACEDETECT, R.string.face_detect);//ALARM_FACEDETECT
        sAlarmNameMap.put(ALARM_TRAFFIC_PARKING, R.string.illegal_park);
        sAlarmNameMap.put(ALARM_ABNORMALRUNDETECTION, R.string.running_alarm);
        sAlarmNameMap.put(ALARM_RETROGRADEDETECTION, R.string.retrograde);
        sAlarmNameMap.put(ALARM_TAKENAWAYDETECTION, R.string.goods_move);

        sAlarmNameMap.put(ALARM_PARKINGDETECTION, R.string.unlawful_park);
        sAlarmNameMap.put(ALARM_FACERECOGNITION, R.string.face_detection);
        sAlarmNameMap.put(ALARM_LOCALALARM, R.string.IVS_ext_alram);
        sAlarmNameMap.put(ALARM_PRISONERRISEDETECTION, R.string.get_up);
        sAlarmNameMap.put(ALARM_CROSSFENCEDETECTION, R.string.cross_enclosure);
        // Distributed-storage codes 11600 to 11607 are all registered. None of them lies in a band
        // of getSourceIdByAlarmType, so their source IDs are channel based.
        sAlarmNameMap.put(ALARM_MCS_CATALOG_SERVER_EXCEPTION, R.string.mcs_catalog_server_error);
        sAlarmNameMap.put(ALARM_MCS_DISK_DAMAGE, R.string.mcs_disk_damage);
        sAlarmNameMap.put(ALARM_MCS_DISK_OFFLINE, R.string.mcs_disk_offline);
        sAlarmNameMap.put(ALARM_MCS_DISK_SLOW, R.string.mcs_disk_slowly);
        sAlarmNameMap.put(ALARM_MCS_DISK_UNKNOW_ERROR, R.string.mcs_disk_unknown_error);
        sAlarmNameMap.put(ALARM_MCS_META_DATA_SERVER_EXCEPTION, R.string.mcs_meta_data_server_error);
        sAlarmNameMap.put(ALARM_MCS_NODE_OFFLINE, R.string.mcs_storage_node_offline);
        sAlarmNameMap.put(ALARM_MCS_SPACE_FULL, R.string.mcs_space_not_enough);

        // ALARM_ALARMHOST_URGENCY (1605) and ALARM_TYPE_ALARM_CONTROL_ALERT (81) share the
        // host_alarm text, so two codes can display the same name.
        sAlarmNameMap.put(ALARM_TYPE_EXTERNAL_ALARM, R.string.external_alarm);//ALARM_TYPE_EXTERNAL_ALARM
        sAlarmNameMap.put(ALARM_ALARMHOST_URGENCY, R.string.host_alarm);//ALARM_ALARMHOST_URGENCY

        sAlarmNameMap.put(ALARM_TYPE_ALARM_CONTROL_ALERT, R.string.host_alarm);
        // Codes 82 to 85 lie in the alarm-host band 81 to 89 and therefore carry alarm-input
        // source IDs.
        sAlarmNameMap.put(ALARM_TYPE_FIRE_ALARM, R.string.fire_alarm);//ALARM_TYPE_FIRE_ALARM
        sAlarmNameMap.put(ALARM_TYPE_ZONE_DISABLED, R.string.sector_invalid);//ALARM_TYPE_ZONE_DISABLED
        sAlarmNameMap.put(ALARM_TYPE_BATTERY_EMPTY, R.string.low_battery);//ALARM_TYPE_BATTERY_EMPTY
        sAlarmNameMap.put(ALARM_TYPE_AC_OFF, R.string.city_electric_dis);//ALARM_TYPE_AC_OFF

        // Code 2200 and sensor codes 4321 to 4331 are registered here. Of these, only the
        // ALARM_SENSE_* codes fall in the sensor band that uses alarm input numbers; 2200 takes
        // the channel branch.
        sAlarmNameMap.put(ALARM_DOOR_MAGNETISM, R.string.door_meg);//ALARM_DOOR_MAGNETISM
        sAlarmNameMap.put(ALARM_SENSE_URGENCYBUTTON, R.string.emergecy_button);//ALARM_SENSE_URGENCYBUTTON
        sAlarmNameMap.put(ALARM_SENSE_STEAL, R.string.theft_alarm);//ALARM_SENSE_STEAL
        sAlarmNameMap.put(ALARM_SENSE_PERIMETER, R.string.border);//ALARM_SENSE_PERIMETER
        sAlarmNameMap.put(ALARM_SENSE_PREVENTREMOVE, R.string.anti_tamper);//ALARM_SENSE_PREVENTREMOVE
        // Codes not added here, such as ALARM_OSD (1001), get the generic text from getAlarmName.
        // Adding a mapping here is the only way to give such a code its own name.
        sAlarmNameMap.put(ALARM_SENSE_FIRE, R.string.sence_fire);//ALARM_SENSE_FIRE
    }
}
