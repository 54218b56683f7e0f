/*
 * Singleton entry point for the push module. init and the identity getters go to its own MixPush,
 * while watchers are added to and removed from the PushWatched singleton that the backends notify.
 */
package com.android.business.push.export;

import android.content.Context;

import com.android.business.exception.BusinessException;
import com.android.business.push.MixPush;
import com.android.business.push.PushWatched;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送模块代理类
 */
public class PushModuleProxy {

	private static class Instance {
		static PushModuleProxy instance = new PushModuleProxy();
	}

	public static PushModuleProxy getInstance() {
		
		return Instance.instance;
	}
	
    /**
     * Created with new, so this is a different object from the one MixPush.instance() returns.
     */
    private MixPush _PushInterface = new MixPush();  

    private PushModuleProxy() {
        
    }

    /**
     * 初始化 直接使用融合推送sdk
     * @param mContext 上下文环境
     * @throws BusinessException
     */
	public boolean init(Context mContext) throws BusinessException {

		// The one-argument form starts only the JPush backend.
		List<PushInterface.PushType> typeList = new ArrayList<PushInterface.PushType>();
		typeList.add(PushInterface.PushType.eJPush);
		return init(mContext, typeList);
	}

	public boolean init(Context mContext, List<PushInterface.PushType> typeList)
			throws BusinessException {
		
		// This can be called again with other types: MixPush replaces the JPush backend, and it
		// keeps and re-initialises the DSSPush backend.
		return _PushInterface.init(mContext, typeList);
	}

	/**
	 * 获取推送信道标识
	 */
	public String getUUID(Context mContext) throws BusinessException {
		
		return _PushInterface.getUUID(mContext);
	}

	public String getRegistrationID(Context mContext) throws BusinessException {
		
		return _PushInterface.getRegistrationID(mContext);
	}

	public String getJpushTag(Context mContext) throws BusinessException {
		
		return _PushInterface.getJpushTag(mContext);
	}

	public boolean addWatcher(PushWatcher watcher) {
		
		return PushWatched.getInstance().addWatcher(watcher);
	}

	public boolean removeWatcher(PushWatcher watcher) {
		
		return PushWatched.getInstance().removeWatcher(watcher);
	}
	
	public String getPushType(){
		
		return _PushInterface.getPushType();
	}
	

}
