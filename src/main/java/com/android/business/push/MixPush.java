/*
 * Combines a JPush backend, loaded by reflection, and a DSSPush backend behind one PushInterface.
 * init(Context, List) builds the backends named in the list. The JPush backend is wired to
 * PushWatched through setPushWatcher, while DSSPush notifies PushWatched itself. The identity
 * getters go to JPush only, and getPushType joins the names of whichever backends exist.
 */
package com.android.business.push;

import android.content.Context;

import com.android.business.exception.BusinessException;
import com.android.business.push.export.PushInterface;
import com.example.dhcommonlib.log.LogHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MixPush implements PushInterface {

	private final String TAG=MixPush.class.getSimpleName();
	/**
	 * This holder class creates its instance on the first call to instance().
	 */
	static class Instace  
	{  
		static MixPush instance = new MixPush();
	}  	
	/**
	 * This is a static method, so it needs no existing MixPush. It returns the holder's shared
	 * instance.
	 */
	public static MixPush instance(){
		
		return Instace.instance;
	}
	
	PushInterface mJpush = null;
	DSSPush mDSSPush = null;
	/**
	 * Builds one backend per listed type and returns true only if every init succeeded. An empty
	 * list returns true. A repeated JPush type replaces the earlier backend; the DSSPush backend is
	 * kept and re-initialised, so it never starts a second polling thread.
	 */
	public boolean init(Context context,List<PushType> pushTypeList) throws BusinessException {
		
		boolean bOk = true;
		for(PushType type : pushTypeList) {
			
			switch(type) {
				case eJPush:
				{
					// createJPush throws when the class cannot be found, which ends init before
					// any later list entries are handled.
					mJpush = createJPush(context);
					boolean bJPush = mJpush.init(context);
					mJpush.setPushWatcher(PushWatched.getInstance());
					bOk = bJPush && bOk;	
				}
				break;
				case eDSSPush:
				{
					if (mDSSPush == null) {
						mDSSPush = new DSSPush();
					}

					boolean bDSSOk = mDSSPush.init(context);	
					bOk = bOk && bDSSOk; 
				}
					break;
				default:
					break;
			}		
		}
		
		return bOk;
	}
	
	@Override
	public boolean init(Context mContext) throws BusinessException {

		// This entry point does no setup and always returns false; backends are built only by
		// init(Context, List).
		return false;
	}

	@Override
	public String getUUID(Context mContext) throws BusinessException {
		// mJpush stays null until an eJPush entry has been processed, so the result is null before
		// then.
		return mJpush!=null?mJpush.getUUID(mContext):null;
	}

	@Override
	public String getRegistrationID(Context mContext)
			throws BusinessException {
		return mJpush!=null?mJpush.getRegistrationID(mContext):null;
	}

	@Override
	public String getJpushTag(Context mContext) throws BusinessException {
		return mJpush!=null?mJpush.getJpushTag(mContext):null;
	}

	@Override
	public String getPushType() {

		String type = new String("");
		// The JPush type comes first, then "DSSPush"; with neither backend present the result is
		// "".
		if (mJpush!=null ) {
			type += mJpush.getPushType();
		}
		
		if (mDSSPush!=null) {
			type += mDSSPush.getPushType();
		}
		
		return type;
	}

	@Override
	public void setPushWatcher(PushCallbackInterface watcher) {
		
	}
	
	/**
	 * Looks up the named class and calls its static no-argument getInstance. A missing class is
	 * logged and becomes BusinessException(14). A missing, inaccessible or throwing getInstance is
	 * printed and the method returns null.
	 */
	PushInterface createJPush(Context context) throws BusinessException{ 
		PushInterface jpush = null;
		String jushPackage = "com.talberel.business.jpush.Jpush";
		Class clazz = null;
		try {
			clazz = Class.forName(jushPackage);
		} catch (ClassNotFoundException e) {
			LogHelper.e(TAG, "init JPUSH failed! package name"+jushPackage);
			throw new BusinessException(14);
		}
		Method instanceMtd;
		try {
			instanceMtd = clazz.getMethod("getInstance",(Class[])null);
			Object object = instanceMtd.invoke(null, (Object[])null);
			jpush = (PushInterface)object;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return jpush;

	}
	
}
