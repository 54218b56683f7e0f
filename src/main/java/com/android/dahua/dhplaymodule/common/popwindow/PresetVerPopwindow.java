/*
 * Portrait, full-screen version of the preset-point panel. It lists a channel's PTZ presets and,
 * on a tap, asks the device to locate the chosen preset. Calling refreshCurrentView stores the
 * channel and runs the asynchronous query whose reply fills the adapter. Row taps reuse that
 * stored channel, so refreshCurrentView has to be called first. Each request wraps its reply
 * handling in a progress dialog and counts msg.what == 1 as success. A failed or empty query
 * clears the rows, closes the panel and shows a failure toast.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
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
import com.mm.android.commonlib.base.BasePopwindow;

import java.util.List;

/**
 * 预置点快捷窗口预置点列表选择
 */

public class PresetVerPopwindow extends BasePopwindow {
    private View popwindowView;
    private Context context;
    private ListView lvPresetList;
    private PresetListAdapter mPresetListAdapter;
    /**
     * Source of the UUID for both the query and the locate request; stays null until
     * refreshCurrentView supplies it.
     */
    private ChannelInfo channelInfo;

    public static PresetVerPopwindow newInstance(Context context) {
        PresetVerPopwindow mStreamModeVerPopwindow = new PresetVerPopwindow(context);
        return mStreamModeVerPopwindow;
    }

    PresetVerPopwindow(Context context) {
        super(context);
        this.context = context;
        initPopWindow();
        // initPopWindowContent searches popwindowView, which only exists after initPopWindow has
        // inflated it.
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
        popwindowView = LayoutInflater.from(context).inflate(R.layout.play_online_preset_ver_popwindow, null);
        setContentView(popwindowView);

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the screen in both directions, unlike the landscape panel, which takes a third of
        // the screen's width.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The true flag is what sets this adapter apart from the landscape panel's, which passes
        // false.
        mPresetListAdapter = new PresetListAdapter(context, true);
        lvPresetList.setAdapter(mPresetListAdapter);
    }


    /**
     * Every call swaps in the new channel and triggers a fresh query, and the earlier rows remain
     * until the reply replaces or clears them.
     */
    public void refreshCurrentView(ChannelInfo channelInfo) {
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
                // The tapped row's preset object carries the code and name the locate request
                // needs.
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
        // The reply arrives in handleBusiness, and msg.obj holds the preset list when msg.what is
        // 1.
        ChannelModuleProxy.getInstance().asynQueryPrePoint(channelInfo.getUuid(), new
                BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // Hiding the dialog before any branch ensures it is closed whatever the
                        // result.
                        dissmissProgressDialog();
                        if (msg.what == 1) {
                            @SuppressWarnings("unchecked")
                            List<PtzPrePointInfo> prePointList = (List<PtzPrePointInfo>) msg.obj;
                            // Only a non-null, non-empty list is shown; an empty list takes the
                            // failure path, closing the panel.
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
        // The locate operation asks the device to move to the preset, which is identified by its
        // code and name.
        ChannelModuleProxy.getInstance().asynOperatePrePoint(channelInfo.getUuid(),
                PtzPrePointInfo.PtzPrePointOperation.locate, presetInfo.getCode(),
                presetInfo.getName(), new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        dissmissProgressDialog();
                        if (msg.what == 1) {
                            // msg.obj is unboxed as a Boolean, and only true produces the success
                            // toast.
                            if ((Boolean) msg.obj == true) {
                                toast(R.string.play_module_ptz_preset_success);
                            } else {
                                toast(R.string.play_module_ptz_preset_failed);
                            }
                        } else {
                            // A reply whose msg.what is not 1 gets the same failure toast as a
                            // false result.
                            toast(R.string.play_module_ptz_preset_failed);
                        }
                    }
                });
    }

}
