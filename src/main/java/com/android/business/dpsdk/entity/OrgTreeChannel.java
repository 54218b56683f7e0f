/*
 * XStream maps a Channel XML element onto this, reading id from an attribute.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Channel")
public class OrgTreeChannel {
	@XStreamAsAttribute
	public String id;
}
