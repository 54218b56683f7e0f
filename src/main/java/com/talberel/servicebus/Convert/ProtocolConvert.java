/*
 * Static conversion points between JSON strings and the bus's parameter lists and results. In the
 * code here each conversion returns null and parseJson returns false. Callers such as
 * DHServiceMethodManager treat that null as a bad request or a failed registration.
 */
package com.talberel.servicebus.Convert;

import com.talberel.servicebus.ServiceBusParamIterm;
import com.talberel.servicebus.ServiceBusResult;

import java.util.List;

public class ProtocolConvert
{
	public static List<ServiceBusParamIterm> convertParams( String jsonParams )
	{
		return null;
	}
	
	public static ServiceBusResult convertResult( String jsonParams )
	{
		return null;
	}

	public static String convertParams( List<ServiceBusParamIterm> param )
	{
		return null;
	}
	public static String convertResult( ServiceBusResult result )
	{
		return null;
	}
	//将一个json串 解析成 头参数，和 参数对象链表
	public static boolean parseJson( String josnvalue  ,String[] outHeadParam , List<ServiceBusParamIterm> param )
	{
		return false;
	}
	public static String toJson( String dhServiceKey ,String Method,List<ServiceBusParamIterm> param )
	{
		return null;
	}
}
