/*
 * Maps a numeric camera type id to a string resource for its label and a mipmap resource for its
 * icon, using two SparseIntArray tables filled in the constructor. Ids 1 to 3 are known; any other
 * id falls back to a not-defined label or the normal online icon. A lazily created shared instance
 * is offered, but the public constructor also allows separate instances.
 */
package com.mm.dss.common;

import android.util.SparseIntArray;

import com.mm.dss.R;

/**
 * 摄像头类型对应图标,info字符串
 */

public class CameraTypeMap {
    private static CameraTypeMap instance;

    public static CameraTypeMap getInstance() {
        if (instance == null) {
            instance = new CameraTypeMap();
        }
        return instance;
    }

    public CameraTypeMap() {
        cameraMap.put(1, R.string.camera_ipc);
        cameraMap.put(2, R.string.camera_ptz);
        cameraMap.put(3, R.string.camera_half_ptz);

        cameraIconMap.put(1, R.mipmap.common_device_type_normal_online);
        cameraIconMap.put(2, R.mipmap.common_device_type_ptz_online);
        cameraIconMap.put(3, R.mipmap.common_device_type_normal_online);
    }

    /**
     * Declared below the constructor, yet these initializers run before the constructor body, so
     * the maps exist when it fills them.
     */
    private SparseIntArray cameraMap = new SparseIntArray();
    private SparseIntArray cameraIconMap = new SparseIntArray();

    public int getType(int typeId) {
        int strId = cameraMap.get(typeId, -1);
        if (strId < 0) {
            strId = R.string.camera_not_define;
        }
        return strId;
    }

    public int getIconByType(int typeId) {
        int imgId = cameraIconMap.get(typeId, -1);
        if (imgId < 0) {
            imgId = R.mipmap.common_device_type_normal_online;
        }
        return imgId;
    }
}
