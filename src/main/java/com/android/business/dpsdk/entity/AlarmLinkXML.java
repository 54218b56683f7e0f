package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 报警联动外层
 * 
 */
@XStreamAlias("AlarmLink")
class AlarmLinkXML {
	/**
	 * 报警联动所属的方案Id
	 */
	@XStreamAsAttribute
	public String schemeID;

	/**
	 * 报警联动所属的规则Id
	 */
	@XStreamAsAttribute
	public String ruleID;
	/**
	 * 具体的控制Xml
	 */
	@XStreamAlias("Todo")
	public String alarmConfigXML;

	// toDomain映射报警联动类型
	@XStreamAsAttribute
	public String toDomain;

	// 控制信息对象，不参与XML序列化
	@XStreamOmitField
	public SchemeAlarmConfigXML alarmConfig;

}
