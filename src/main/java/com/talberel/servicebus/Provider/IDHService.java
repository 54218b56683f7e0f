/*
 * Contract that each bus component implements: lifecycle hooks, the key it is registered under,
 * and a typed entry point the buses call by method name.
 */
package com.talberel.servicebus.Provider;

import android.content.Context;

import com.talberel.servicebus.ServiceBusParamIterm;
import com.talberel.servicebus.ServiceBusResult;

import java.util.List;

public interface IDHService
{	
	boolean initComponent( Context context);
	
 	boolean uninitComponent();
	
 	String getDHServiceKey(); 
 	
	//三种服务类型 从一种调用到另一种调用，编程接口相同
	   
	ServiceBusResult onInvokeDHServiceMethod(String Method, List<ServiceBusParamIterm> params);
 
}
