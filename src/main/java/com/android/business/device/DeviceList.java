/*
 * Holds Device objects in a linked list and adds lookup by uuid, conversion to their DeviceInfo
 * data, sorting by name, and a teardown that clears each Device before emptying the list.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class DeviceList extends LinkedList<Device>{
    public DeviceList(){
        super();
    }

    /**
     * Each Device's own clear runs before the list is emptied, so the Device objects are reset,
     * not just dropped from this list.
     */
    public void destoryDevice(){
        Iterator<Device> iterator = this.iterator();
        while (iterator.hasNext()) {
            Device channel = iterator.next();
            channel.clear();
        }

        super.clear();
    }

    public Device getDevice(String id){

        Iterator<Device> iterator = this.iterator();

        while(iterator.hasNext()){
            Device device = iterator.next();
            // This is a linear scan; TextUtils.equals treats two nulls as equal, so a null id
            // matches a device whose uuid is null.
            if(TextUtils.equals(device.mData.getUuid(), id)){
                return device;
            }
        }

        return null;
    }
    
    public ArrayList<DeviceInfo> toInfoList(){
        ArrayList<DeviceInfo> infoList = new ArrayList<>();

        if(size() != 0){
            for (Device obj:
                 this) {
                // The new list holds the same DeviceInfo objects, and an empty DeviceList gives an
                // empty list rather than null.
                infoList.add(obj.mData);
            }
        }
        return infoList;
    }

    public DeviceList sortChannelList(){
        Collections.sort(this, new Comparator<Device>() {
            @Override
            public int compare(Device arg0, Device arg1) {

                // Devices with an empty name sort after named ones, and the stable sort
                // leaves them in their original order relative to each other.
                if(!TextUtils.isEmpty(arg0.mData.getName()) && !TextUtils.isEmpty(arg1.mData.getName()))
                {
                    // String.compareTo is case-sensitive, so a name starting with "B" sorts before
                    // one starting with "a".
                    return arg0.mData.getName().compareTo(arg1.mData.getName());
                }
                if(!TextUtils.isEmpty(arg0.mData.getName()))
                {
                    return -1;
                }
                if(!TextUtils.isEmpty(arg1.mData.getName()))
                {
                    return 1;
                }

                return 0;
            }

        });

        // The list is sorted in place, and this same list is returned for chaining.
        return this;
    }

}
