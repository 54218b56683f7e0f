/*
 * Shows a full-screen popup listing the favourite channels read from FavoriteDBManager. Only
 * favourites that ChannelModuleProxy can resolve by channel id are kept, and their resolved
 * ChannelInfo is cached in channelInfoMap for the row builder. Instances come from newInstance,
 * whose constructor inflates the layout, binds the blank view and adapter, loads the data and then
 * attaches the item click listener. Tapping a row reloads the channel asynchronously and opens
 * live play if it is online, otherwise it shows a toast. A row's playback button reloads the
 * channel the same way and opens PlayBackActivity. refreshData can be called again later to
 * rebuild the list.
 */
package com.mm.dss.device.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;
import com.android.business.favorite.FavoriteDBManager;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.android.commonlib.base.BasePopwindow;
import com.mm.dss.R;
import com.mm.dss.common.DSSHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFavoritePopwindow extends BasePopwindow implements AdapterView.OnItemClickListener {

    /**
     * Used for inflation, colours and strings, and as the launch context for both play activities.
     */
    private Context                    context;
    private View                       popwindowView;
    private ListView                   lvFavoriteList;
    private RelativeLayout             rlFavoriteNull;
    private FavoriteListAdapter        mFavoriteListAdapter;
    private FavoriteDBManager          mFavoriteDBManager;
    /**
     * Maps a channel id to its resolved ChannelInfo. refreshData fills it, and getView reads it
     * for the live name and online state.
     */
    private Map<String, ChannelInfo>   channelInfoMap = new HashMap<String, ChannelInfo>();

    /**
     * Private, so callers go through newInstance. The init calls must keep this order:
     * initPopWindowContent needs popwindowView from initPopWindow, and refreshData needs the
     * adapter and blank layout that initPopWindowContent binds.
     */
    private DeviceFavoritePopwindow(Context context) {
        super(context);
        this.context = context;
        mFavoriteDBManager = new FavoriteDBManager(context);

        initPopWindow();
        initPopWindowContent();
        initData();
        initEvent();
    }

    public static DeviceFavoritePopwindow newInstance(Context context) {
        DeviceFavoritePopwindow mStreamModeVerPopwindow = new DeviceFavoritePopwindow(context);
        return mStreamModeVerPopwindow;
    }

    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.device_favorite_layout, null);
        this.setContentView(popwindowView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Colour 0 gives a fully transparent background behind the full-screen content.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        // Returning false means key events are never consumed here and keep their normal handling.
        popwindowView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    private void initPopWindowContent() {
        initBlankView();
        lvFavoriteList = (ListView) popwindowView.findViewById(R.id.device_favorite_list);
        mFavoriteListAdapter = new FavoriteListAdapter();
        lvFavoriteList.setAdapter(mFavoriteListAdapter);
    }

    /**
     * Fills the shared blank layout for the case of no favourites: it sets the image and both tips
     * and hides the button.
     */
    private void initBlankView() {
        rlFavoriteNull = (RelativeLayout) popwindowView.findViewById(R.id.common_blank_layout);
        ImageView ivBlankImg = (ImageView) popwindowView.findViewById(R.id.common_blank_img);
        TextView tvBlankTip1 = (TextView) popwindowView.findViewById(R.id.common_blank_tip1);
        TextView tvBlankTip2 = (TextView) popwindowView.findViewById(R.id.common_blank_tip2);
        TextView tvBlankBtn = (TextView) popwindowView.findViewById(R.id.common_blank_btn);
        ivBlankImg.setImageResource(R.mipmap.favorite_collect_null);
        tvBlankTip1.setText(R.string.favorite_null_tip1);
        tvBlankTip2.setText(R.string.favorite_null_tip2);
        tvBlankBtn.setVisibility(View.GONE);
    }

    private void initData() {
        refreshData();
    }

    private void initEvent() {
        lvFavoriteList.setOnItemClickListener(this);
    }

    /**
     * Does nothing until the adapter exists. Even if every favourite is dropped, the adapter keeps
     * its previous data and only the visibility changes.
     */
    public void refreshData() {
        if (null != mFavoriteListAdapter) {
            List<ChannelDBO> channelDBOList = mFavoriteDBManager.getAllChannels();
            List<ChannelDBO> channelDBOListInof = new ArrayList<ChannelDBO>();
            // Each stored favourite is resolved by channel id, and a failed or null lookup drops
            // it from the shown list. For example, three stored favourites with one unresolvable
            // give a two-row list.
            for (ChannelDBO channelDBO : channelDBOList) {
                ChannelInfo channelInfo = null;
                try {
                    channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(
                            channelDBO.getChannelId());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                if (channelInfo != null) {
                    channelDBOListInof.add(channelDBO);
                    channelInfoMap.put(channelDBO.getChannelId(), channelInfo);
                }
            }
            
            // No resolvable favourites shows the blank layout in place of the list.
            if (channelDBOListInof == null || channelDBOListInof.size() == 0) {
                rlFavoriteNull.setVisibility(View.VISIBLE);
                lvFavoriteList.setVisibility(View.GONE);
            } else {
                rlFavoriteNull.setVisibility(View.GONE);
                lvFavoriteList.setVisibility(View.VISIBLE);
                mFavoriteListAdapter.setDataSets(channelDBOListInof);
                mFavoriteListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reloads the channel by id on the proxy's asynchronous path, and the handler gets it from
        // msg.obj. A null result does nothing. An online channel opens PlayOnlineActivity with a
        // one-element list under Key_device_info_list, and any other state shows a not-online
        // toast.
        ChannelDBO channelDBO = mFavoriteListAdapter.getItem(position);
        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelDBO.getChannelId(),
                new DSSHandler() {

                    @Override
                    public void handleBusiness(Message msg) {
                        ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                        if (channelInfo != null) {
                            if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
                                List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
                                channelInfos.add(channelInfo);
                                Intent intent = new Intent(context, PlayOnlineActivity.class);
                                intent.putExtra("Key_device_info_list",
                                        (Serializable) channelInfos);
                                context.startActivity(intent);
                            } else {
                                toast(R.string.common_channel_not_online);
                            }
                        }
                    }
                });
    }

    /**
     * Rows come from the ChannelDBO list set by refreshData, held by reference; null counts as
     * empty.
     */
    private class FavoriteListAdapter extends BaseAdapter {

        private List<ChannelDBO> mDataSets;

        public void setDataSets(List<ChannelDBO> list) {
            mDataSets = list;
        }

        @Override
        public int getCount() {
            return mDataSets == null ? 0 : mDataSets.size();
        }

        @Override
        public ChannelDBO getItem(int position) {
            return mDataSets == null ? null : mDataSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.popwindow_device_favorite_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The stored record supplies the icon, name and parent name. The channel type is
            // compared as text against the CameraPtz constant's toString.
            final ChannelDBO channelDBO = getItem(position);
            ChannelInfo channelInfo = channelInfoMap.get(channelDBO.getChannelId());
            if (channelDBO != null) {
                if (TextUtils.equals(
                        channelDBO.getChannelType(),
                        ChannelInfo.CameraType.CameraPtz.toString())) {
                    holder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_ptz);
                } else {
                    holder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_normal);
                }
                holder.channelName.setText(channelDBO.getChannelName());
                holder.channelInfo.setText(channelDBO.getParentName());

                // When a resolved ChannelInfo is cached, its live name replaces the stored name.
                // Its online state drives the thumbnail and the text colours.
                if (channelInfo != null) {
                    if (context != null) {
                        holder.channelThumbnail.setSelected(channelInfo.getState() == ChannelInfo.ChannelState.Online);
                        holder.channelName.setTextColor(channelInfo.getState() == ChannelInfo.ChannelState.Online ? context
                                .getResources().getColor(R.color.font_color_black)
                                : context.getResources().getColor(R.color.font_color_half_gray));
                        holder.channelInfo.setTextColor(channelInfo.getState() == ChannelInfo.ChannelState.Online ? context
                                .getResources().getColor(R.color.font_color_gray) : context
                                .getResources().getColor(R.color.font_color_half_gray));
                        holder.channelName.setText(channelInfo.getName());
                    }
                }

                // The playback button is always shown selected. Its click reloads the channel
                // asynchronously and opens PlayBackActivity with a one-element list whatever the
                // channel's state, and does nothing if the load returns null.
                holder.channelPlayback.setSelected(true);
                holder.channelPlayback.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelDBO.getChannelId(),
                                new DSSHandler() {

                                    @Override
                                    public void handleBusiness(Message msg) {
                                        ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                                        if (channelInfo != null) {
                                            List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
                                            channelInfos.add(channelInfo);
                                            Intent intent = new Intent(context, PlayBackActivity.class);
                                            intent.putExtra("Key_device_info_list",
                                                    (Serializable) channelInfos);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the row's views in the convertView tag so recycled rows skip findViewById.
         */
        private class Holder {
            private ImageView channelThumbnail;
            private TextView  channelName;
            private TextView  channelInfo;
            private TextView  channelPlayback;

            public Holder(View v) {
                channelThumbnail = (ImageView) v.findViewById(R.id.deviceFavoriteListcover);
                channelName = (TextView) v.findViewById(R.id.deviceFavoriteListChannelName);
                channelInfo = (TextView) v.findViewById(R.id.deviceFavoriteListChannelInfo);
                channelPlayback = (TextView) v.findViewById(R.id.deviceFavoriteListPlayback);
            }
        }
    }
}
