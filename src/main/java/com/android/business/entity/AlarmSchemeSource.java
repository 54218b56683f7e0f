/*
 * One alarm source in an alarm scheme: its alarm type, device, channel and input position,
 * standard code, sound, and the actions and video channels linked to it.
 */
package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

public class AlarmSchemeSource extends DataInfo
{
	public int iAlarmType; // 报警类型
	public String codeAlarmDevice; // 报警设备ID
	public String strAlarmDeviceName; // 报警设备名称
	public String strAlarmTypeName; // 报警类型名称
	/**
	 * -1 marks no channel or input, and the scheme XML conversion keeps it when the device lacks
	 * them.
	 */
	public int iChl = -1; // 报警通道号
	public int iInput = -1; // 报警输入号
	public String strAlarmSrcCoding; // 国标编码
	/**
	 * 报警声音
	 */
	public String alarmSound = "";

	// 报警联动动作
	List<AlarmSchemeLinkAction> listLinkAction = new ArrayList<AlarmSchemeLinkAction>();

	// 视频联动通道列表
	public List<AlarmSchemeLinkVideo> listLinkVideo = new ArrayList<AlarmSchemeLinkVideo>();
}
