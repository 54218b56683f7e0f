/*
 * Lists, loads, saves and deletes alarm schemes through AlarmManager. getSchemeDetail fetches the
 * scheme's XML, parses it into SchemeInfoXML and converts that into an AlarmSchemeDetail. It then
 * overlays the database ID, state, name and time template from the query response. Save and delete
 * throw on any non-zero native code.
 */
package com.android.business.adapter.alarm;

import com.android.business.dpsdk.AlarmManager;
import com.android.business.dpsdk.entity.SchemeDetailResp;
import com.android.business.dpsdk.entity.SchemeInfoXML;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;
import com.android.business.util.XmlUtils;

import java.util.List;

public class SchemeDataAdapterImpl implements SchemeDataAdapterInterface {
	public static SchemeDataAdapterImpl getInstance() {
		return Instance.instance;
	}

	@Override
	public List<SchemeBaseInfo> getSchemeList() throws BusinessException {
		// The native list is returned directly, with no result check.
		List<SchemeBaseInfo> schemeList = AlarmManager.getSchemeList();
		return schemeList;
	}

	@Override
	public AlarmSchemeDetail getSchemeDetail(int id) throws BusinessException {
		SchemeDetailResp schemeInfoXML = AlarmManager.getSchemeFile(id);
		// Failures are told apart by fixed codes: 13 when the fetch fails, 10 when the XML is
		// empty, and 7 when parsing yields null.
		if(schemeInfoXML == null || schemeInfoXML.result != 0){
			throw new BusinessException(13);
		}
		String xmlData = schemeInfoXML.mSchemeXML;
		if (xmlData == null || xmlData.length() <= 0) {
			throw new BusinessException(10);
		}
		SchemeInfoXML infoXML = XmlUtils.toBean(SchemeInfoXML.class,
				xmlData.getBytes());
		if (infoXML == null) {
			throw new BusinessException(7);
		}
		infoXML.parseAlarmConfig();
		AlarmSchemeDetail infoXMLToDetail = infoXML.covSchemeXMLBeanToDetail();
		// A failed conversion returns null rather than throwing, so callers must check for null.
		if (infoXMLToDetail == null) {
			return null;
		}
		infoXMLToDetail.setSchemeXmlData(xmlData);
		infoXMLToDetail.schemeDBId = schemeInfoXML.mDBID;
		infoXMLToDetail.enumState = schemeInfoXML.mState;
		// 这里也用通过查询得到的名字
		infoXMLToDetail.schemeName = schemeInfoXML.mName;

		infoXMLToDetail.timeTemplate = schemeInfoXML.mTemplateId;
		return infoXMLToDetail;
	}

	@Override
	public int saveScheme(int dbId, String szSchemeName, int enumState,
			int timeId, String description, String szSchemeInfo)
			throws BusinessException {
		int ret = AlarmManager.saveScheme(dbId, szSchemeName, enumState,
				timeId, description, szSchemeInfo);
		if(ret != 0){
			throw new BusinessException(ErrorCodeConvertor.convert(ret), ret);
		}
		return ret;
	}

	@Override
	public int delScheme(int dbId) throws BusinessException {
		int ret = AlarmManager.delScheme(dbId);
		if(ret != 0){
			throw new BusinessException(ErrorCodeConvertor.convert(ret), ret);
		}
		return ret;
	}

	/**
	 * Holder class whose instance is built on first load, which happens the first time getInstance
	 * runs.
	 */
	static class Instance {
		static SchemeDataAdapterImpl instance = new SchemeDataAdapterImpl();
	}
}
