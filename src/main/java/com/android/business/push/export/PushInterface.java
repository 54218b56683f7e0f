/*
 * Contract shared by the push backends and by MixPush, which combines them. PushType selects which
 * backends MixPush.init builds.
 */
package com.android.business.push.export;

import android.content.Context;

import com.android.business.exception.BusinessException;
import com.android.business.push.PushCallbackInterface;

public interface PushInterface {

	public enum PushType {
    	eJPush,
    	eDSSPush
    }
	
    /**
     * Returns whether the backend started; MixPush combines these results into its own.
     */
    boolean init(Context mContext) throws BusinessException;
    
    String getUUID(Context mContext) throws BusinessException;
    
    String getRegistrationID(Context mContext) throws BusinessException;
    
    String getJpushTag(Context mContext) throws BusinessException;
    /**
     * 获取推送类型 
     */
    String getPushType();
    
    /**
     * 设置推送回调
     */
	void setPushWatcher(PushCallbackInterface watcher);
	

}
