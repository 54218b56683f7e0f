/*
 * Holds the current UserInfo and sends profile changes through DataAdapterImpl, updating the local
 * copy only after the server call returns success or a URL. Phone and password are also saved via
 * PreferencesHelper with the Context taken in the constructor.
 */
package com.android.business.user;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.MD5Helper;
import com.example.dhcommonlib.util.PreferencesHelper;

/**
 * Description: 用户信息
 */
public class User {


	private UserInfo data;

	private Context envApplication;
	
	public User() {
		super();

		try {
			envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
		} catch (BusinessException e) {
			// On failure the error is only printed and envApplication stays null.
			e.printStackTrace();
		}
	}
	
	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}


	public String updateUserIcon(byte[] bytes) throws BusinessException {
		DataAdapterInterface mDataAdapterInterface = DataAdapterImpl.getInstance();
		String url = mDataAdapterInterface.updateUserIcon(bytes);
		// An empty URL or unset data leaves the cached icon alone; the URL is still returned.
		if(!TextUtils.isEmpty(url) && data != null){
			data.setHeadIconUrl(url);
		}
		return url;
	}
	
	// phoneNunber  需要新输入的手机号码
	// code         验证码
	// 修改成功后保存新的手机号码
	public boolean updatePhone(String phoneNunber, String code,String oldCode) throws BusinessException{
        boolean b =DataAdapterImpl.getInstance().updatePhone(phoneNunber, code,oldCode);
        // With data null neither the cached number nor the preference changes, though true is
        // returned.
        if(b && data != null){
            data.setPhoneNumber(phoneNunber);
            PreferencesHelper.getInstance(envApplication).set("USER_NAME_HELP", phoneNunber);
        }
        return b;
	}
	

    // 修改成功后保存新密码的MD5值
    public boolean updatePassword(String oldPsw, String password)throws BusinessException{
        boolean b = DataAdapterImpl.getInstance().updatePassword(oldPsw, password);
        if(b){
            // Stores only the lowercase MD5 of the new password, regardless of data.
            String md5PassWord = MD5Helper.encodeToLowerCase(password);
            PreferencesHelper.getInstance(envApplication).set("USER_PSW_HELP", md5PassWord);
        }
        return b;
    }
}
