/*
 * Maps a packed platform device type to a DeviceType enum value. The high 16 bits select a main
 * type from CMSDevMainType, and the low 16 bits are added as an offset to that type's starting
 * value in DeviceType.
 */
package com.android.business.dpsdk;

import com.android.business.entity.DeviceType;

public class DeviceCommFunc {

    /**
     * Main-type codes matched against the high 16 bits of a packed type; they are declared out of
     * numeric order (3 comes after 4).
     */
    public static class CMSDevMainType {
        public static final int DEV_ENC = 1;
        public static final int DEV_DEC = 2;
        public static final int DEV_TVWALL = 4;
        public static final int DEV_ALARM = 3;
        public static final int DEV_BAYONET = 5;
        public static final int DEV_MARTIX = 6;
        public static final int DEV_IVS = 7;
        public static final int DEV_DOORCTRL = 8;
        public static final int DEV_PE = 9;
        public static final int DEV_VOICE = 10;
        /**
         * No branch in covDeviceType tests this code, so a type with this main key leaves the
         * result at -1.
         */
        public static final int DEV_VSC = 11;
        public static final int DEV_IP = 12;
        public static final int DEV_MULTIFUN_ALARM = 13;
        public static final int DEV_SLUICE = 14;
        public static final int DEV_ELECTRIC = 15;
        public static final int DEV_LED = 16;
        public static final int DEV_PATROL = 17;
        public static final int DEV_VIBRATIONFIBER = 18;
        public static final int DEV_SENTRY_BOX = 19;
        public static final int DEV_COURT = 20;
        public static final int DEV_VIDEO_TALK = 21;
        public static final int DEV_BROADCAST = 22;
        public static final int DEV_VIDEO_RECORD_SERVER = 23;
        public static final int DEV_DISPATCHER = 33;
    }

    /**
     * Splits dssType into main and sub keys, then adds the sub key to the base value of the
     * matching DeviceType range.
     */
    public static DeviceType covDeviceType(int dssType) {
        // The arithmetic shift copies the sign bit, but the mask keeps only 16 bits, so nMainKey
        // stays in 0..65535 even for negative input.
        int nMainKey = (dssType >> 16) & 0xffff;
        int nSubKey = dssType & 0xffff;
        // Stays -1 when no main type matches, for example a main key of 0 or 11, and -1 is what
        // parseToEnum then receives.
        int nDevType = -1;
        if (CMSDevMainType.DEV_ENC == nMainKey) {
            // Example: dssType 65541 is (1 << 16) | 5, so main key 1 selects this branch and the
            // result is the encoder base value plus 5.
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_ENC_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_DEC == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_DEC_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_TVWALL == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_TVWALL_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_BAYONET == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_BAYONET_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_MARTIX == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_MATRIX_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_IVS == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_IVS_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_ALARM == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_ALARM_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_DOORCTRL == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_DOORCTRL_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_PE == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_PE_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_VOICE == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_VOICE_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_IP == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_IP_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_MULTIFUN_ALARM == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_MULTIFUNALARM_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_SLUICE == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_SLUICE_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_ELECTRIC == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_ELECTRIC_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_LED == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_LED_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_PATROL == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_PATROL_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_VIBRATIONFIBER == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_VIBRATIONFIBER_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_SENTRY_BOX == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_SENTRY_BOX_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_COURT == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_COURT_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_VIDEO_TALK == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_VIDEO_TALK_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_BROADCAST == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_BROADCAST_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_VIDEO_RECORD_SERVER == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_VIDEO_RECORD_SERVER_BEGIN) + nSubKey;
        }else if (CMSDevMainType.DEV_DISPATCHER == nMainKey) {
            nDevType = DeviceType.getIntValue(DeviceType.DEV_TYPE_DISPATCHER_BEGIN) + nSubKey;
        }
        // The sum is not checked against the range's upper end, so a large sub key can produce a
        // value beyond this group's range.
        return DeviceType.parseToEnum(nDevType);
    }
}
