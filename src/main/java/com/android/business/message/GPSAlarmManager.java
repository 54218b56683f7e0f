/*
 * Turns a parsed alarm push into a GPS position broadcast. It looks up the device by ID, finds
 * that device's video input channel at the pushed channel index, and copies IDs, names and device
 * type into a GPSAlarmInfo. It then pulls longitude and latitude out of the message text and
 * broadcasts the object under the key "GPSInfo" with action "CHANNEL_ACTION_GPS_UPDATE". The
 * static split helpers each return the text found between a start marker and the next end marker,
 * as a double, int or string.
 */
package com.android.business.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.business.common.BroadCase;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushWatcher;

public class GPSAlarmManager implements PushWatcher 
{
    
	/**
	 * Both module services are fetched once, when the singleton is created.
	 */
	private DeviceModuleInterface	deviceModuleInterface = DeviceModuleProxy.getInstance().getBusiness();
	private ChannelModuleInterface  channelModuleInterface = ChannelModuleProxy.getInstance().getBusiness();
	
	public static GPSAlarmManager getInstance()
	{
	   return Instance.instance;
	}
	
	
	static class Instance
	{
	   static GPSAlarmManager instance = new GPSAlarmManager();
	}
	
	private GPSAlarmManager()
	{
        
	}

	@Override
	public void notify(Context context, Intent intent, int msgType, String message)  throws BusinessException
	{
		PushMessageCode.valueOf(msgType);
	}
	
    public void dispatchGPSAlarm(Context context,AlarmMessageManager.ADSAlarmJsonParser  jsonParser)
    {
    	// A null parser or an empty device ID ends the call quietly, with no broadcast.
    	if ( null != jsonParser && !TextUtils.isEmpty(jsonParser.strDeviceID) )
	     {
    		try
    		{
		    	DeviceInfo deviceInfo = deviceModuleInterface.loadDevice(jsonParser.strDeviceID);    		   		
		    	
		    	
		    	if ( null != deviceInfo )
		    	{
		    	   // nChannel is cast to int and used as the index among the device's video input
		    	   // channels. If the device or the channel is not found, nothing is sent.
		    	   ChannelInfo channelInfo = channelModuleInterface.getChannelByCategoryIndex(deviceInfo.getUuid(), ChannelInfo.ChannelCategory.videoInputChannel, (int)jsonParser.nChannel);
			    	if ( null != channelInfo )
			    	{
			    		 GPSAlarmInfo gpsAlarmInfo = new GPSAlarmInfo();
			    		 gpsAlarmInfo.setChannelId(channelInfo.getUuid());
			    		 gpsAlarmInfo.setChannelName(channelInfo.getName());
			    		 gpsAlarmInfo.setDeviceId(deviceInfo.getUuid());
			    		 gpsAlarmInfo.setDeviceName(deviceInfo.getName());
			    		 gpsAlarmInfo.setDeviceType(deviceInfo.getType());
			    		 // A coordinate whose marker is missing from the message stays 0.
			    		 parseGPSLocation(gpsAlarmInfo,jsonParser.message);
			    		 
			    		 Bundle bundle = new Bundle();
		                 bundle.putSerializable("GPSInfo", gpsAlarmInfo);
		                 BroadCase.send("CHANNEL_ACTION_GPS_UPDATE", bundle, context);
			    	}
		    	}
    		}
    		catch(BusinessException e)
	        {
	        	// A BusinessException from the device or channel lookup, or from the broadcast, is
	        	// printed and not rethrown.
	        	e.printStackTrace();
	        }

    	}
    }
    
    private void parseGPSLocation(GPSAlarmInfo gpsAlarmInfo,String strMsg)
    {
       // The markers are matched literally, spelling included, against the pushed message text.
       gpsAlarmInfo.setLongitude(splitGetDouble("longitude(",")",strMsg));
	   gpsAlarmInfo.setLatidude(splitGetDouble("latidude(",")", strMsg));
    }
    
    /**
     * Example: "x longitude(120.5) y" with markers "longitude(" and ")" gives start 2 and end 17,
     * so "120.5" is parsed to 120.5. A missing marker returns 0. Text between the markers that is
     * not a number throws NumberFormatException, which this method does not catch.
     */
    public static double splitGetDouble(String strStartFlag, String strEndFlag,String strAlarm)
	{
	   double  dVaule = 0;
	   
	   int nStartIndex = strAlarm.indexOf(strStartFlag);
	   if ( nStartIndex < 0 )
		   return dVaule;
	   
	   // The end marker is searched for from the start marker's position, so only an end marker
	   // after the start one counts.
	   int nEndIndex = strAlarm.indexOf(strEndFlag, nStartIndex);
	   if ( nEndIndex < 0 )
		   return dVaule;
	   
	   String strdValue =  strAlarm.substring(nStartIndex + strStartFlag.length(),nEndIndex);
	   dVaule =  Double.parseDouble(strdValue);
	   
	   return dVaule;
	}
    
    /**
     * Same scan as splitGetDouble, parsed with Integer.parseInt: "id(7)" gives 7. A missing marker
     * gives 0, and non-integer text throws.
     */
    public static int splitGetInt(String strStartFlag, String strEndFlag,String strAlarm)
    {
       int  dVaule = 0;
       
       int nStartIndex = strAlarm.indexOf(strStartFlag);
       if ( nStartIndex < 0 )
    	   return dVaule;
       
	   int nEndIndex = strAlarm.indexOf(strEndFlag, nStartIndex);
	   if ( nEndIndex < 0 )
		   return dVaule;
	   
	   String strdValue =  strAlarm.substring(nStartIndex + strStartFlag.length(),nEndIndex);
	   dVaule =  Integer.parseInt(strdValue);
	   
	   return dVaule;
    }
    
    /**
     * Returns "" when either marker is missing. The result can also be "" when the markers are
     * adjacent, so the two cases cannot be told apart.
     */
    public static String splitGetString(String strStartFlag, String strEndFlag,String strAlarm)
    {
       String  dVaule = "";
       
       int nStartIndex = strAlarm.indexOf(strStartFlag);
       if ( nStartIndex < 0 )
    	   return dVaule;
       
	   int nEndIndex = strAlarm.indexOf(strEndFlag, nStartIndex);
	   if ( nEndIndex < 0 )
		   return dVaule;
	   
	   dVaule =  strAlarm.substring(nStartIndex + strStartFlag.length(),nEndIndex);	 
	   return dVaule;
    }
}
