/*
 * Singleton ChannelDataSource backed by a ChannelInfoDao built on the application context taken
 * from CommonModuleProxy. Its three data-source methods return fixed values without using the DAO.
 */
package com.android.business.device;

import android.content.Context;

import com.android.business.common.CommonModuleProxy;
import com.android.business.dao.ChannelInfoDao;
import com.android.business.exception.BusinessException;

public class ChannelLocalDataSource implements ChannelDataSource {
    private static ChannelLocalDataSource INSTANCE = null;

    private Context envApplication;

    private ChannelInfoDao mChannelInfoDao;

    /**
     * Lazy creation is unsynchronized, so it relies on being first called from a single thread.
     */
    public static ChannelLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChannelLocalDataSource();
        }
        return INSTANCE;
    }

    private ChannelLocalDataSource() {
        try {
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
            mChannelInfoDao = new ChannelInfoDao(envApplication);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean addChannelPart(String snCode, String name, String MAC, String deviceModel, String deviceInfo, String channelNumber) throws BusinessException {
        return false;
    }

    @Override
    public void delChannelPart(String snCode, int channelNumber, String SNCode) throws BusinessException {

    }

    @Override
    public String getChannelPartStatus(String snCode, int channelNumber) throws BusinessException {
        return null;
    }
}
