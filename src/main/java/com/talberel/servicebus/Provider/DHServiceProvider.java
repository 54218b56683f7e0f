/*
 * Publishes one IDHService on the local bus, the remote bus, or both, through a
 * DHServiceMethodManager built around it. startService registers the manager with the local bus
 * singleton, binds to the remote bus, or both; for the remote bus, DHServiceProviderConnection
 * registers the manager once the connection arrives. stopService undoes whichever mode mStartType
 * records. mIsStart keeps start and stop from running twice, and method registrations are passed
 * to the manager only when it has a service key.
 */
package com.talberel.servicebus.Provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.talberel.servicebus.BasicRemoteServiceConnect;
import com.talberel.servicebus.DHLocalServiceBus;
import com.talberel.servicebus.IBinderInterface;
import com.talberel.servicebus.ServiceBusParamIterm;

import java.util.List;

public class DHServiceProvider 
{
	private static final String TAG = "DHServiceProvider";
	/**
	 * Set on connection and cleared on disconnect or unbind; while it is null, unbindRemoteService
	 * skips the remote unregister.
	 */
	protected IBinderInterface  mBinder;
	
	//1:Local  2:Remote  3:Both 
	private int mStartType = 3;  

	private DHServiceMethodManager mServiceMethodManager;

	private boolean mIsStart = false;
	private BasicRemoteServiceConnect mRemoteServiceProxy = null;  
	private Context mContext =  null;

	public DHServiceProvider( Context context,  IDHService service ) 
	{
		mContext = context;
		mServiceMethodManager = new DHServiceMethodManager( service );
	}
  
	public boolean     startService( int startType)
	{  
		// A second start returns true at once, even when it asks for a different startType.
		if (mIsStart)
		{
			return true;
		}
		  
		String serviceName = mServiceMethodManager.getDHServiceKey();
		// Without a key the module cannot be named on either bus, so nothing is registered and the
		// provider stays stopped.
		if ( serviceName == null )
		{
			return false;
		}
		
		mStartType = startType;

		if ( mStartType == 1)
		{
			//local service bus
			DHLocalServiceBus.getInstance().registerModule( serviceName, mServiceMethodManager);
			mIsStart = true;
		}
		else if (mStartType == 2)
		{
			//remote service bus
			mRemoteServiceProxy = new BasicRemoteServiceConnect();
			// This reflects only whether the bind request went out; the module reaches the remote
			// bus later, in onServiceConnected.
			mIsStart = mRemoteServiceProxy.bindService(mContext ,new DHServiceProviderConnection() );
		}
		else if (mStartType == 3)
		{
				DHLocalServiceBus.getInstance().registerModule( serviceName, mServiceMethodManager);
			//both
			mRemoteServiceProxy = new BasicRemoteServiceConnect();
			mIsStart = mRemoteServiceProxy.bindService(mContext ,new DHServiceProviderConnection() );
			if ( !mIsStart )
			{
				// The remote bind failed; the local registration stays, so stopService must remove it.
				mStartType = 1;
				mIsStart = true;
				return false;
			}
		}
			
		return mIsStart;
	}
 
	public void stopService() 
	{
	    if ( !mIsStart )
	     	return ;
	    
	    String serviceName = mServiceMethodManager.getDHServiceKey();
		if ( serviceName == null )
		{
			 return ;
		}
		
		// Cleared before teardown, so a repeated stop returns early.
		mIsStart = false;
		
		//local service bus
		if (mStartType == 1)
		{
			DHLocalServiceBus.getInstance().unregisterModule(serviceName );
		}
		else if (mStartType == 2)
		{
			//remote service bus
			unbindRemoteService();
		}
		else if (mStartType == 3)
		{
			DHLocalServiceBus.getInstance().unregisterModule( serviceName);
			unbindRemoteService();
		}
	}
	
	/**
	 * There is no mIsStart check, so methods can be registered before or after startService.
	 */
	public boolean registerMethod( String method ,List<ServiceBusParamIterm> params ) throws RemoteException
	{
		if ( mServiceMethodManager.getDHServiceKey() == null  )
		{
			return false;
		}
		
		return mServiceMethodManager.registerMethod(method, params);
	}

	public boolean unregisterMethod(String method, List<ServiceBusParamIterm> params ) throws RemoteException
	{
		if ( mServiceMethodManager.getDHServiceKey() == null )
		{
			return false;
		}
		
		return mServiceMethodManager.unregisterMethod(method, params);
	}
	
	public boolean registerMethod(String method, String params) throws RemoteException  
	{
		if ( mServiceMethodManager.getDHServiceKey() == null )
		{
			return false;
		}
		
		return mServiceMethodManager.registerMethod(method, params);
	}
	
	public boolean unregisterMethod(String method, String params) throws RemoteException  
	{
		if ( mServiceMethodManager.getDHServiceKey() == null )
		{
			return false;
		}
		
		return mServiceMethodManager.unregisterMethod(method, params);
	}

	class DHServiceProviderConnection implements ServiceConnection
	{
		@Override
		public void onServiceDisconnected(ComponentName name)   
		{
			Log.d(TAG, "onServiceDisconnected() executed name"+name);
			 
			mBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service )  
		{ 
			Log.d(TAG, "onServiceConnected() executed name"+name);
				
			// Android calls this again after a reconnect, so the module is registered with the
			// remote bus each time the connection comes back.
			mBinder = IBinderInterface.Stub.asInterface(service);
			
			try
			{
				mBinder.registerModule(mServiceMethodManager.getDHServiceKey() , mServiceMethodManager);
			} catch (RemoteException e)
			{
				Log.e(TAG,"registerModule failed");
				e.printStackTrace();
			}
		}
	 
	};
	
 
	private void unbindRemoteService()
	{
		if ( mBinder != null )
		{
			try
			{
				mBinder.unregisterModule(mServiceMethodManager.getDHServiceKey() );
			} catch (RemoteException e) {
				e.printStackTrace();
			}	
		}
		
		// Called even when mBinder is null, so the bind is still released after a disconnect.
		mRemoteServiceProxy.unBindService();
		
		mBinder = null;
	}
	
}
