/*
 * String keys that tag scheme add, delete and update notices, including schemes found by query;
 * each value equals its field name.
 */
package com.android.business.scheme.entity;

public class SchemeBroadCaseKey {
    //模版添加 
    public static String KEY_SCHEME_ADD = "KEY_SCHEME_ADD";
    //模版删除 
    public static String KEY_SCHEME_DEL= "KEY_SCHEME_DEL";
    //模版已修改通知
    public static String KEY_SCHEME_UPDATE = "KEY_SCHEME_UPDATE";
    //通过接口查询到下级平台的布防计划，向下派发通知，添加到本地
    public static String KEY_SCHEME_ADD_BY_QUERY = "KEY_SCHEME_ADD_BY_QUERY";
}
