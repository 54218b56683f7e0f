/*
 * Result code plus one scheme's id, name, state, template and XML text.
 */
package com.android.business.dpsdk.entity;

public class SchemeDetailResp {
	public int result;
	public int mDBID;
	public String mName;
	public int mState;
	public int mTemplateId;
	public String mSchemeXML;
}
