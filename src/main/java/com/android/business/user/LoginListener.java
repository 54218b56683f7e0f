/*
 * Callback with one method, called to report that login succeeded.
 */
package com.android.business.user;

public interface LoginListener {

    /***
     * 登录成功通知
     */
    public void loginSusNotify();
}
