/*
 * Maps an AlarmMetadata element: template id, scheme id and scheme name attributes, with the text
 * of the Other child read into describe.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 解析报警默认模板描述信息的外层
 * 
 */
@XStreamAlias("AlarmMetadata")
class AlarmMetadata {

	/**
	 * 模板Id
	 */
	@XStreamAsAttribute
	public String templateID;

	/**
	 * 方案Id
	 */
	@XStreamAsAttribute
	public String schemeID;

	/**
	 * 联动方案名称
	 */
	@XStreamAsAttribute
	public String schemeName;

	@XStreamAlias("Other")
	public String describe;
}
