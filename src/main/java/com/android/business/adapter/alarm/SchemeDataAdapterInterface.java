/*
 * Contract for alarm scheme access: list schemes, load one scheme's details by ID, save a scheme
 * with its name, state, time template, description and content, and delete a scheme by database
 * ID.
 */
package com.android.business.adapter.alarm;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface SchemeDataAdapterInterface {
	public List<SchemeBaseInfo> getSchemeList() throws BusinessException;

	public AlarmSchemeDetail getSchemeDetail(int id) throws BusinessException;

	public int saveScheme(int dbId, String szSchemeName, int enumState,
			int timeId, String description, String szSchemeInfo)
			throws BusinessException;

	public int delScheme(int dbId) throws BusinessException;
}
