/*
 * Holds a fixed JSON body with code 404 for unfound modules.
 */
package com.talberel.servicebus;

public class ServiceConstantDefine
{
	public static final String  DH_SERVICE_MODULE_NOT_FIND = "{ \"code\":404}";
}
