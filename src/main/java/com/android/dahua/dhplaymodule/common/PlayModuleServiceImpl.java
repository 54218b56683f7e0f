/*
 * Exposes the play module's four screen launchers as named methods on a service bus. initComponent
 * creates the provider, starts it and registers each method name with a two-item parameter list.
 * onInvokeDHServiceMethod later matches incoming names against those same strings and hands off to
 * PlayModuleProxy. The provider field is shared by every registration helper, so initComponent
 * must run before any of them. The parameter order declared at registration (context first, then
 * list or path) must match the indexes read when a call arrives.
 */
package com.android.dahua.dhplaymodule.common;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.talberel.servicebus.Provider.DHServiceProvider;
import com.talberel.servicebus.Provider.IDHService;
import com.talberel.servicebus.ServiceBusParamIterm;
import com.talberel.servicebus.ServiceBusResult;

import java.util.ArrayList;
import java.util.List;

public class PlayModuleServiceImpl implements IDHService {

    /**
     * Holder-class singleton: the instance is created when getInstance first touches Instance, and
     * class loading makes that creation thread-safe.
     */
    static class Instance {
        static PlayModuleServiceImpl instance = new PlayModuleServiceImpl();
    }

    public static PlayModuleServiceImpl getInstance() {
        return Instance.instance;
    }

    /**
     * Stays null until initComponent runs, and the registration helpers dereference it.
     */
    DHServiceProvider mDHServiceProvider = null;

    public PlayModuleServiceImpl() {

    }

    @Override
    public boolean initComponent(Context context) {
        // The provider is built and started before any registerMethod call, because each helper
        // needs it to exist.
        mDHServiceProvider = new DHServiceProvider(context, this);
        mDHServiceProvider.startService(3);
        initFunctionRegist4PlayOnline();
        initFunctionRegist4PlayBackChannel();
        initFunctionRegist4PlayBackRecord();
        initFunctionRegist4LocalPlayBack();
        // Returns false whether or not the registrations succeeded.
        return false;
    }

    @Override
    public boolean uninitComponent() {
        return false;
    }

    @Override
    public String getDHServiceKey() {
        // The key is this class's fully qualified name.
        return "com.android.dahua.dhplaymodule.common.PlayModuleServiceImpl";
    }

    @Override
    public ServiceBusResult onInvokeDHServiceMethod(String funName, List<ServiceBusParamIterm> listData) {
        // Each name compared here must match, character for character, the name passed to
        // registerMethod. An unmatched name falls through to the null return with no effect.
        if (TextUtils.equals(funName, "startPlayOnlineActivity")) {
            // Item 0 always carries the Context, and item 1 carries the method-specific argument.
            // The casts are unchecked, so a wrong object type fails with ClassCastException, and a
            // shorter list fails with an index error.
            Context context = (Context) listData.get(0).getObject();
            List<ChannelInfo> DeviceInfoList = (List<ChannelInfo>) listData.get(1).getObject();
            PlayModuleProxy.startPlayOnlineActivity(context, DeviceInfoList);
        } else if (TextUtils.equals(funName, "startPlayBackActivityByChannel")) {
            Context context = (Context) listData.get(0).getObject();
            List<ChannelInfo> DeviceInfoList = (List<ChannelInfo>) listData.get(1).getObject();
            PlayModuleProxy.startPlayBackActivityByChannel(context, DeviceInfoList);
        } else if (TextUtils.equals(funName, "startPlayBackActivityByRecord")) {
            Context context = (Context) listData.get(0).getObject();
            List<RecordInfo> listDatas = (List<RecordInfo>) listData.get(1).getObject();
            PlayModuleProxy.startPlayBackActivityByRecord(context, listDatas);
        } else if (TextUtils.equals(funName, "startLocalPlayBackActivity")) {
            Context context = (Context) listData.get(0).getObject();
            // The path comes back through getString rather than getObject, which matches the
            // string type registered for this parameter.
            String path = listData.get(1).getString();
            PlayModuleProxy.startLocalPlayBackActivity(context, path);
        }
        // Null is returned for every name, so callers get no result object back.
        return null;
    }

    private void initFunctionRegist4PlayOnline() {

        // Two items, both of data type 11, describe the Context and the channel list in the same
        // order onInvokeDHServiceMethod reads them.
        List<ServiceBusParamIterm> listParams = new ArrayList<ServiceBusParamIterm>();

        ServiceBusParamIterm p1 = new ServiceBusParamIterm();
        p1.setDataType(11);
        ServiceBusParamIterm p2 = new ServiceBusParamIterm();
        p2.setDataType(11);

        listParams.add(p1);
        listParams.add(p2);

        try {
            mDHServiceProvider.registerMethod("startPlayOnlineActivity", listParams);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void initFunctionRegist4PlayBackChannel() {

        // Same two-item layout as the live-play registration; only the method name differs.
        List<ServiceBusParamIterm> listParams = new ArrayList<ServiceBusParamIterm>();

        ServiceBusParamIterm p1 = new ServiceBusParamIterm();
        p1.setDataType(11);
        ServiceBusParamIterm p2 = new ServiceBusParamIterm();
        p2.setDataType(11);

        listParams.add(p1);
        listParams.add(p2);

        try {
            mDHServiceProvider.registerMethod("startPlayBackActivityByChannel", listParams);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void initFunctionRegist4PlayBackRecord() {

        // Item 1 here carries the record list, still registered with type 11.
        List<ServiceBusParamIterm> listParams = new ArrayList<ServiceBusParamIterm>();

        ServiceBusParamIterm p1 = new ServiceBusParamIterm();
        p1.setDataType(11);
        ServiceBusParamIterm p2 = new ServiceBusParamIterm();
        p2.setDataType(11);

        listParams.add(p1);
        listParams.add(p2);

        try {
            mDHServiceProvider.registerMethod("startPlayBackActivityByRecord", listParams);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void initFunctionRegist4LocalPlayBack() {
        List<ServiceBusParamIterm> listParams = new ArrayList<ServiceBusParamIterm>();

        ServiceBusParamIterm p0 = new ServiceBusParamIterm();
        // Item 0 is the Context, with type 11 as in the other registrations.
        p0.setDataType(11);
        ServiceBusParamIterm p1 = new ServiceBusParamIterm();
        // The second parameter, the path, is a string (type 8), unlike the 11 used in the other
        // registrations. It stays at index 1, where the path is read as a string.
        p1.setDataType(8);


        listParams.add(p0);
        listParams.add(p1);

        try {
            mDHServiceProvider.registerMethod("startLocalPlayBackActivity", listParams);
        } catch (RemoteException e) {
            // As in the other helpers, a RemoteException is printed and swallowed.
            e.printStackTrace();
        }

    }

}
