/*
 * Wraps one IDHService as a binder stub so the local and remote buses can call it, and keeps a
 * registry that maps method names to expected parameter lists. Calls arrive either as JSON strings
 * through invokeModuleMethod, which converts them and forwards to onInvokeDHServiceMethod, or as
 * parameter lists directly. A call reaches the wrapped service only after its method is registered
 * and the caller's parameter types match position by position. The service key is read once, at
 * construction.
 */
package com.talberel.servicebus.Provider;

import android.content.Context;
import android.os.RemoteException;

import com.talberel.servicebus.Convert.ProtocolConvert;
import com.talberel.servicebus.IModuleInterface;
import com.talberel.servicebus.ServiceBusParamIterm;
import com.talberel.servicebus.ServiceBusResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//这个类需要提供给 DHServiceBus 

public class DHServiceMethodManager extends IModuleInterface.Stub implements IDHService
{
    private static final String TAG = "DHServiceMethodManager";

	/**
	 * When null, both lifecycle calls return false and every invocation gets the module-not-found
	 * result.
	 */
	private IDHService mInvokeObj = null;
	
	private String mDhServiceKey = null;
	
	/**
	 * Registering the same method name again replaces the earlier parameter list.
	 */
	private Map<String, List<ServiceBusParamIterm> > mMethodMap= new ConcurrentHashMap<String, List<ServiceBusParamIterm>>(); 
	
	public DHServiceMethodManager( IDHService obj )
	{
		mInvokeObj = obj;
		
		if ( mInvokeObj != null)
		{
			// Cached here; getDHServiceKey returns this copy, which stays null when obj was null.
			mDhServiceKey = mInvokeObj.getDHServiceKey(); 
		}
	}
 
	@Override
	public boolean initComponent(Context context)
	{
		return ( mInvokeObj == null) ? false : mInvokeObj.initComponent(context);
	}
 
	@Override
	public boolean uninitComponent()
	{
		return ( mInvokeObj == null) ? false : mInvokeObj.uninitComponent();
	}
 
	@Override
	public String getDHServiceKey() 
	{
		return mDhServiceKey;
	}

	@Override
	public String invokeModuleMethod(String Method, String params)  
	{
		List<ServiceBusParamIterm> obj =  ProtocolConvert.convertParams(params);
		// A failed conversion is answered with the bad-request result, which is also serialized
		// through convertResult.
		return obj == null ?  ProtocolConvert.convertResult(ServiceBusResult.getBadRequestErrorResult()) : 
			ProtocolConvert.convertResult( onInvokeDHServiceMethod(Method, obj) );
	}
 
	@Override
	public ServiceBusResult onInvokeDHServiceMethod( String Method, List<ServiceBusParamIterm> params ) 
	{
		if ( mInvokeObj == null )
			return ServiceBusResult.getModuleNotFoundErrorResult();
		
		//1.判断是否注册过此方法
		List<ServiceBusParamIterm> existParams = mMethodMap.get(Method);
		// An unregistered method gets the same module-not-found result as a missing wrapped
		// service.
		if ( existParams == null )
		{
			return ServiceBusResult.getModuleNotFoundErrorResult();
		}
		//2.判断参数类型是否一致
		if (  !checkParamType( params, existParams ) )
		{
			return ServiceBusResult.getBadRequestErrorResult();
		}
		
		return mInvokeObj.onInvokeDHServiceMethod(Method,params);
	}

 
	public boolean  registerMethod( String method ,List<ServiceBusParamIterm> params )
	{
		mMethodMap.put( method, params);
		return true;
	}

	/**
	 * The params argument is not used; removal goes by method name only.
	 */
	public boolean  unregisterMethod(String method, List<ServiceBusParamIterm> params )
	{
		if ( mMethodMap.containsKey(method) )
		{
			mMethodMap.remove( method );
			return true;
		}
		else
			return false;
	}


	public boolean registerMethod(String method, String params) 
	{
		List<ServiceBusParamIterm> obj =  ProtocolConvert.convertParams(params);
		return obj == null ? false : registerMethod( method, obj );
	}


	public boolean unregisterMethod(String method, String params) throws RemoteException 
	{
		List<ServiceBusParamIterm> obj =  ProtocolConvert.convertParams(params);
		return obj == null ? false : unregisterMethod( method, obj );
	}
	
	/**
	 * Compares data types in order, never values. For example, registered types [A, B] accept
	 * incoming [A, B] but reject [B, A], and they reject any list of length 3.
	 */
	private boolean checkParamType( List<ServiceBusParamIterm> inParams, List<ServiceBusParamIterm> existParams  )
	{				
		if ( inParams.size() == existParams.size() )
		{	
			for ( int i =0 ; i < inParams.size() ; i++)
			{
				ServiceBusParamIterm in = inParams.get(i);
				ServiceBusParamIterm exist = existParams.get(i);
				if ( in.getDataType() != exist.getDataType() )
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		
		return true;			
	}
	
}
