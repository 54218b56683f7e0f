/*
 * Singleton ChannelDataSource that captures the DataAdapterImpl instance when first requested. Its
 * three overrides return fixed values (false, nothing, null) without reading their arguments or
 * calling the adapter.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.exception.BusinessException;

public class ChannelRemoteDataSource implements ChannelDataSource {

    private static ChannelRemoteDataSource INSTANCE;
    private DataAdapterInterface mDataAdapterInterface;

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static ChannelRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChannelRemoteDataSource();
        }
        return INSTANCE;
    }

    private ChannelRemoteDataSource() {
        mDataAdapterInterface = DataAdapterImpl.getInstance();
    }


    @Override
    public boolean addChannelPart(String zbDeviceName,
                                  String zbDeviceId,
                                  String deviceId,
                                  String channelId,
                                  String zbDeviceType,
                                  String zbDeviceModel) throws BusinessException {
        return false;
    }

    @Override
    public void delChannelPart(String snCode, int index, String mac) throws BusinessException {
    }

    @Override
    public String getChannelPartStatus(String mac, int index) throws BusinessException {
        return null;
    }

}
