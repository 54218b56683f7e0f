/*
 * Maps an AlarmEnable XML element: ruleID and schemeID attributes, an Object holding a Device with
 * an id, an Input num and a Channel num, and a Type holding an AlarmType with baseType and type
 * attributes.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("AlarmEnable")
class AlarmEnable {

	@XStreamAsAttribute
	String ruleID;
	@XStreamAsAttribute
	String schemeID;
	@XStreamAlias("Object")
	AlarmSourceObject alarmSrcObj;
	@XStreamAlias("Type")
	BaseType type;

	/**
	 * Wraps the AlarmType child of the Type element.
	 */
	class BaseType {
		@XStreamAlias("AlarmType")
		AlarmType alarmType;
	}

	@XStreamAlias("AlarmType")
	class AlarmType {
		@XStreamAsAttribute
		String baseType;
		@XStreamAsAttribute
		String type;
	}

	class AlarmSourceObject {
		@XStreamAlias("Device")
		Device device;
	}

	class Device {
		@XStreamAsAttribute
		String id;
		@XStreamAlias("Input")
		AlarmInput input;
		@XStreamAlias("Channel")
		Channel channel;
	}

	class Channel {
		@XStreamAsAttribute
		String num;
	}

	class AlarmInput {
		@XStreamAsAttribute
		String num;
	}

}
