/*
 * Starts the service bus and drives component lifecycles by reflection. initServiceBus chooses the
 * local bus singleton, the remote bus Android service, or both, from startType. initComponent and
 * uninitComponent load each named class, call its static getInstance, cast the result to
 * IDHService and call its init or uninit hook. A class that fails is logged and skipped, so the
 * loop goes on to the next one.
 */
package com.talberel.servicebus.Loader;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talberel.servicebus.DHLocalServiceBus;
import com.talberel.servicebus.DHRemoteServiceBus;
import com.talberel.servicebus.Provider.IDHService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DHServiceBusInit
{
	/**
	 * startType 1 only creates the local bus singleton, 2 starts DHRemoteServiceBus as an Android
	 * service, and 3 does both; any other value does nothing, yet true is still returned.
	 */
	static public boolean initServiceBus( Context context , int startType )
	{
		if ( startType == 1 )
		{
			DHLocalServiceBus.getInstance();
		}
		else if ( startType == 2 )
		{
			Intent i = new Intent();
			i.setClass( context, DHRemoteServiceBus.class );
			context.startService( i );
		}
		else if ( startType == 3 )
		{
			DHLocalServiceBus.getInstance();
			Intent i = new Intent();
			i.setClass( context, DHRemoteServiceBus.class );
			context.startService( i );
		}

		return true;
	}

	static public void uninitServiceBus()
	{
	}
 
	//初始化组件 
	public static boolean  initComponent( Context context ,String... classNames )
	{
		// Cleared when a class gives no usable instance, but a class that cannot be found is
		// skipped before this point, so it leaves the result true.
		boolean allInited = true;
		 for (String className : classNames)
		 {	
		     Class  clazz = null;
			try {
				clazz = Class.forName( className );
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				continue;
			}

			 if ( clazz == null )
			 {
				 Log.e( "DHServiceBusInit",className + "clazz is null" );	
				 continue;
			 }
			
			IDHService idhService = null;
			try
			{
				// getMethod needs getInstance to be public with no parameters, and invoking with a
				// null receiver needs it to be static.
				Method instanceMtd = clazz.getMethod( "getInstance", (Class[]) null );
				
				Object object = instanceMtd.invoke( null, (Object[]) null );	
				
				if ( object == null )
				{
					Log.e( "DHServiceBusInit",className + " getInstance static method is not exit" );	
					allInited = false;
					continue;
				}
				
				// A getInstance result that is not an IDHService throws ClassCastException, which
				// none of the catches below handle, so it leaves this method.
				idhService = (IDHService) object;
				idhService.initComponent( context );
				
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			} 
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			
			// Also reached after any reflection exception, because idhService is still null then,
			// so those classes clear allInited too.
			if ( idhService == null )
			{
				Log.e( "DHServiceBusInit",className + " idhService is null" );
				allInited = false;
				continue;
			}
			
			Log.e( "DHServiceBusInit",className + " init success" );
		 }
		
		return allInited;
	}
	
	//注销组件
	public static void  uninitComponent( String... classNames )
	{
		 // Mirrors initComponent, but it has no result to report, so failures show only in the
		 // log.
		 for ( String className : classNames )
		 {
			Class  clazz = null;
			try {
				clazz = Class.forName( className );
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				continue;
			}
			
			 if ( clazz == null )
			 {
				 Log.e( "DHServiceBusInit",className + " uninit clazz is null" );	
				 continue;
			 }
			 
			IDHService idhService = null;
			try
			{
				Method instanceMtd = clazz.getMethod( "getInstance", (Class[]) null );
				
				Object object = instanceMtd.invoke( null, (Object[]) null );	
				
				if ( object == null )
				{
					Log.e( "DHServiceBusInit",className + " uninit getInstance static method is not exit" );	
					continue;
				}
				
				idhService = (IDHService) object;
				idhService.uninitComponent();
				
			} catch (IllegalAccessException e){ e.printStackTrace();}
			catch (NoSuchMethodException   e) { e.printStackTrace(); }
			catch (InvocationTargetException e){ e.printStackTrace();	}
			
			if ( idhService == null )
			{
				Log.e( "DHServiceBusInit",className + " uninit idhService is null" );
				continue;
			}
			
			Log.e( "DHServiceBusInit",className + " uninit success" );
		 }
	}

 
}
