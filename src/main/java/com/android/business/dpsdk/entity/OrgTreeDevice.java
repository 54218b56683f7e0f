/*
 * XStream maps a Device XML element onto this; id and sort are read from attributes and kept as
 * strings.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Device")
public class OrgTreeDevice {
	@XStreamAsAttribute
	public String id;
	@XStreamAsAttribute
	public String sort;
}
