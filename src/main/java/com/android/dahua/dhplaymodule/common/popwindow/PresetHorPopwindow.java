/*
 * Landscape panel that lists a channel's PTZ preset points and moves the camera to the tapped one.
 * refreshCurrentView stores the channel and starts an asynchronous preset query whose reply fills
 * the PresetListAdapter. A tap on a row sends a locate request for that preset on the same
 * channel. Both requests show a progress dialog and hide it when the reply arrives, and they treat
 * msg.what == 1 as success. A failed or empty query clears the list, dismisses the panel and shows
 * a toast. The channel must be set through refreshCurrentView before any row can be tapped,
 * because both requests read its UUID.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.business.common.BaseHandler;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.playonline.PresetListAdapter;
import com.example.dhcommonlib.util.DisplayUtil;
import com.mm.android.commonlib.base.BasePopwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 预置点快捷窗口预置点列表选择
 */

public class PresetHorPopwindow extends BasePopwindow {
    private View popwindowView;
    private List<?> list = new ArrayList();
    private Context context;
    private ListView lvPresetList;
    private PresetListAdapter mPresetListAdapter;
    /**
     * Channel whose UUID both requests use; it is null until refreshCurrentView is called.
     */
    private ChannelInfo channelInfo;

    public static PresetHorPopwindow newInstance(Context context) {
        PresetHorPopwindow mStreamModeVerPopwindow = new PresetHorPopwindow(context);
        return mStreamModeVerPopwindow;
    }

    PresetHorPopwindow(Context context) {
        super(context);
        this.context = context;
        initPopWindow();
        // The list view is found inside popwindowView, so inflation in initPopWindow has to come
        // first.
        initPopWindowContent();
    }

    /**
     * 初始化Popwindow内容
     */
    private void initPopWindowContent() {
        lvPresetList = (ListView) popwindowView.findViewById(R.id.preset_list);
        initData();
        initEvent();
    }

    /**
     * 初始化Popwindow属性
     */
    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.play_online_preset_hor_popwindow, null);
        setContentView(popwindowView);

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is one third of the screen's height in portrait or its width otherwise, e.g. 1920
        // px wide in landscape gives 640 px, with full height.
        setWidth((context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                DisplayUtil.getScreenHeight(context) : DisplayUtil.getScreenWidth(context)) / 3);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The false flag is what separates this adapter from the one in the portrait panel, which
        // passes true.
        mPresetListAdapter = new PresetListAdapter(context, false);
        lvPresetList.setAdapter(mPresetListAdapter);
    }

    public void refreshCurrentView(ChannelInfo channelInfo) {
        // The adapter exists once the constructor has run; each call replaces the channel and
        // reloads, and the old rows stay visible until the reply arrives.
        if (mPresetListAdapter != null) {
            this.channelInfo = channelInfo;
            getPresetData();
        }
    }

    private void initEvent() {
        lvPresetList.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object at the tapped position supplies the code and name for the locate
                // request.
                PtzPrePointInfo ptzPrePoint = mPresetListAdapter.getItem(position);
                setPresetData(ptzPrePoint);
            }
        });
    }

    /**
     * 获取预置点信息列表
     */
    private void getPresetData() {
        showProgressDialog();
        // The handler's handleBusiness receives the reply; on success, msg.obj carries the preset
        // list.
        ChannelModuleProxy.getInstance().asynQueryPrePoint(channelInfo.getUuid(), new
                BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The progress dialog is hidden first, so it closes on every outcome.
                        dissmissProgressDialog();
                        if (msg.what == 1) {
                            @SuppressWarnings("unchecked")
                            List<PtzPrePointInfo> prePointList = (List<PtzPrePointInfo>) msg.obj;
                            // An empty result is handled like a failed query, because there is
                            // nothing to pick.
                            if (prePointList != null && prePointList.size() > 0) {
                                mPresetListAdapter.setDataSet(prePointList);
                                mPresetListAdapter.notifyDataSetChanged();
                            } else {
                                mPresetListAdapter.clearDataSet();
                                mPresetListAdapter.notifyDataSetChanged();
                                dismiss();
                                toast(R.string.play_module_ptz_preset_get_failed);
                            }
                        } else {
                            mPresetListAdapter.clearDataSet();
                            mPresetListAdapter.notifyDataSetChanged();
                            dismiss();
                            toast(R.string.play_module_ptz_preset_get_failed);
                        }
                    }
                });
    }

    /**
     * 设置预置点
     *
     * @param presetInfo
     */
    private void setPresetData(PtzPrePointInfo presetInfo) {
        showProgressDialog();
        // Uses the locate operation, identifying the preset by both its code and its name.
        ChannelModuleProxy.getInstance().asynOperatePrePoint(channelInfo.getUuid(),
                PtzPrePointInfo.PtzPrePointOperation.locate, presetInfo.getCode(),
                presetInfo.getName(), new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        dissmissProgressDialog();
                        if (msg.what == 1) {
                            // On success msg.obj is unboxed as a Boolean, and true selects the
                            // success toast.
                            if ((Boolean) msg.obj == true) {
                                toast(R.string.play_module_ptz_preset_success);
                            } else {
                                toast(R.string.play_module_ptz_preset_failed);
                            }
                        } else {
                            // Any other msg.what, meaning the request itself failed, shows the
                            // same failure toast as a false result.
                            toast(R.string.play_module_ptz_preset_failed);
                        }
                    }
                });
    }
}
