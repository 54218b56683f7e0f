/*
 * Shows the channels saved in one favorite folder, named by an intent extra, and lets the user
 * open, add and delete them. refreshChannelData reads the folder's channels from
 * FavoriteDBManager, keeps only those that ChannelModuleProxy still resolves, and hands them to
 * the inner adapter. A long press enters edit mode, where taps toggle entries in deleteChannelDBOs
 * and the commit button deletes them. In browse mode the title's right icon opens the organization
 * tree to pick channels; the result comes back under request code 10001 and is stored by
 * addChannelData before the list is refreshed.
 */
package com.mm.dss.favorites;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.android.business.entity.FolderDBO;
import com.android.business.exception.BusinessException;
import com.android.business.favorite.FavoriteDBManager;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizTreeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoritesChannelActivity                      extends BaseActivity
                                                           implements
                                                               AdapterView.OnItemClickListener,
                                                               AdapterView.OnItemLongClickListener
{   

    /**
     * Created when the field is initialised so initView can attach it before any data exists;
     * getCount reports 0 until setDataSets is called.
     */
    private FavoritesChannelAdapter      mFavoritesChannelAdapter = new FavoritesChannelAdapter();
    private FavoriteDBManager            mFavoriteDBManager;
    private CommonTitle                  mCommonTitle;
    private ListView                     lvChannelList;
    private TextView                     tvDeleteCommit;
    private RelativeLayout               rlFavoriteNull;
    /**
     * Resolved once in initData from the folder name; every later query, add and location string
     * uses it.
     */
    private FolderDBO                    folderDBO;
    /**
     * Switches the title's right slot between the add icon and cancel text, switches item taps
     * between selecting and playing, and makes getView show the check marks.
     */
    private boolean                      isEdit                   = false;
    // 删除通道
    private Map<String, ChannelDBO>      deleteChannelDBOs        = new HashMap<String, ChannelDBO>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_channel);
        mFavoriteDBManager = new FavoriteDBManager(this);
        // initView must run before initData, because initData sets the title on mCommonTitle and
        // refreshChannelData uses lvChannelList and rlFavoriteNull, all of which are found in
        // initView.
        initView();
        initData();
        initEvent();
    }

    private void initView()
    {
        initTitle();
        initBlankView();
        lvChannelList = (ListView) findViewById(R.id.favorite_channel_list);
        lvChannelList.setAdapter(mFavoritesChannelAdapter);
        tvDeleteCommit = (TextView) findViewById(R.id.favorite_channel_delete_commit);
        tvDeleteCommit.setOnClickListener(new View.OnClickListener()
        {   
           
            @Override
            public void onClick(View v)
            {   
                // With nothing selected the button does nothing and edit mode stays on.
                if (deleteChannelDBOs.size() > 0)
                {   
                    Iterator iter = deleteChannelDBOs.entrySet().iterator();
                    while (iter.hasNext())
                    {
                        Map.Entry entry = (Map.Entry) iter.next();
                        final ChannelDBO channelDBO = (ChannelDBO) entry.getValue();
                        // Null entries are skipped; after the loop, edit mode closes and the list
                        // is reloaded from the database so the deleted rows disappear.
                        if (channelDBO != null)
                        {
                            deleteChannelData(channelDBO);
                        }
                    }
                    hideEditView();
                    refreshChannelData();
                    
                }
            }
        });
    }

    private void initTitle()
    {
        mCommonTitle = (CommonTitle) findViewById(R.id.common_title);
        mCommonTitle.setLeftIcon(R.drawable.common_title_back);
        mCommonTitle.setRightText(R.string.common_cancel);
        mCommonTitle.setRightIcon(R.drawable.favorites_title_add_selector);
        mCommonTitle.setBackgroundResource(R.color.bg_color_white);
        // The title starts in browse mode, with the add icon shown and the cancel text hidden;
        // showEditView and hideEditView swap these two.
        mCommonTitle.setRightVisible(View.VISIBLE);
        mCommonTitle.setRightTextVisible(View.GONE);
        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener()
        {
            @Override
            public void onCommonTitleClick(int id)
            {   
                // 0: left button, 1: right button
                if (id == 0)
                {
                    FavoritesChannelActivity.this.finish();
                }
                else if (id == 1)
                {
                    // In browse mode the right button opens the tree in favorite-selection mode;
                    // in edit mode it acts as Cancel and leaves edit mode without deleting
                    // anything.
                    if (!isEdit)
                    {   
                        Intent intent = new Intent(FavoritesChannelActivity.this, OrganizTreeActivity.class);
                        intent.putExtra(OrganizeConstant.TREETYPE,
                                OrganizeConstant.FAVORITETYPE);
                        // This request code must match the case in onActivityResult, or the picked
                        // channels are ignored.
                        startActivityForResult(intent, 10001);
                    }
                    else
                    {
                        hideEditView();
                    }
                }

            }
        });
    }

    private void initBlankView()
    {   
        rlFavoriteNull = (RelativeLayout) findViewById(R.id.common_blank_layout);
        ImageView ivBlankImg = (ImageView) findViewById(R.id.common_blank_img);
        TextView tvBlankTip1 = (TextView) findViewById(R.id.common_blank_tip1);
        TextView tvBlankTip2 = (TextView) findViewById(R.id.common_blank_tip2);
        TextView tvBlankBtn = (TextView) findViewById(R.id.common_blank_btn);
        ivBlankImg.setImageResource(R.mipmap.favorite_collect_null);
        tvBlankTip1.setText(R.string.favorite_null_tip1);
        tvBlankTip2.setText(R.string.favorite_null_tip2);
        // The blank view shown for an empty folder has no action button on this screen.
        tvBlankBtn.setVisibility(View.GONE);
    }

    private void initData()
    {
        String folderName = getIntent().getStringExtra("Key_Favorite_Folder_Name");
        mCommonTitle.setTitle(folderName);
        folderDBO = mFavoriteDBManager.getFolderDBO(folderName);
        refreshChannelData();
    }

    private void initEvent()
    {
        lvChannelList.setOnItemClickListener(this);
        lvChannelList.setOnItemLongClickListener(this);
    }
    
    private void refreshChannelData()
    {   
        // A saved channel is shown only if getChannelBySn returns it, and lookup exceptions are
        // logged so the channel is left out. For example, with 3 saved channels and 1 that no
        // longer resolves, the list shows 2.
        List<ChannelDBO> channelDBOs= mFavoriteDBManager.getChannels(folderDBO);
        List<ChannelDBO> channelDBOList=new ArrayList<ChannelDBO>();
        ChannelInfo channelInfo = null;
        for (ChannelDBO channelDBO:channelDBOs) {
            // Resetting the value each pass keeps a failed lookup from reusing the previous
            // channel's result.
            channelInfo=null;
            try {
                channelInfo=ChannelModuleProxy.getInstance().getChannelBySn(channelDBO.getChannelId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (channelInfo != null) {
                channelDBOList.add(channelDBO);

            }
        }
        // When no channel survives the filter, the list is hidden and the blank view is shown;
        // setDataSets is not called in this branch.
        if (channelDBOList == null || channelDBOList.size() == 0)
        {
            lvChannelList.setVisibility(View.INVISIBLE);
            rlFavoriteNull.setVisibility(View.VISIBLE);
        }
        else
        {   
            lvChannelList.setVisibility(View.VISIBLE);
            rlFavoriteNull.setVisibility(View.INVISIBLE);
            mFavoritesChannelAdapter.setDataSets(channelDBOList);
            mFavoritesChannelAdapter.notifyDataSetChanged();
        }
    }

    private boolean deleteChannelData(ChannelDBO channelDBO)
    {
        boolean nRet =mFavoriteDBManager.deleteChannel(channelDBO);
        return nRet;
    }
    
    private void addChannelData(List<ChannelInfo> list)
    {   
        // Stays true unless at least one picked channel is new. Picking 2 channels that are both
        // already saved shows the toast; picking 2 where one is new adds that one and shows no
        // toast. An empty or all-null list also shows the toast.
        boolean isAllExist=true;
        for (ChannelInfo info : list)
        {
            if(info != null)
            {
                
                if(!mFavoriteDBManager.checkChannelIsExists(folderDBO, info.getChnSncode())){
                    isAllExist=false;
                    // Each new channel stores its serial code, its name, its camera type as a
                    // string, and a location text built from the group_addr format with the
                    // favorite root label and the folder name.
                    mFavoriteDBManager.addChannel(folderDBO, info.getChnSncode(), info.getName(),
                            info.getVideoInputInfo().getCameraType()
                                    .toString(), String.format(getString(R.string.group_addr), getString(R.string.favorite_root), folderDBO.getFolderName()));
                }

            }
        }
        if(isAllExist){
            toast(R.string.favorite_channel_exist);
        }

    }
    
    private void showEditView(){   
        tvDeleteCommit.setVisibility(View.VISIBLE);
        mCommonTitle.setRightVisible(View.GONE);
        mCommonTitle.setRightTextVisible(View.VISIBLE);
        isEdit=true;
        mFavoritesChannelAdapter.notifyDataSetChanged();
        // Clearing the selection here means every edit session starts with nothing selected.
        deleteChannelDBOs.clear();
    }
    
    private void hideEditView(){   
        tvDeleteCommit.setVisibility(View.GONE);
        mCommonTitle.setRightVisible(View.VISIBLE);
        mCommonTitle.setRightTextVisible(View.GONE);
        isEdit=false;
        mFavoritesChannelAdapter.notifyDataSetChanged();
        tvDeleteCommit.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {   
        // In edit mode, the tap toggles according to the check view's selected state, which
        // getView sets from deleteChannelDBOs, so the view and the map stay in step.
        ChannelDBO channelDBO=(ChannelDBO)mFavoritesChannelAdapter.getItem(position);
        if(isEdit){
            //选择
            ImageView channelCheck = (ImageView)view.findViewById(R.id.favorite_channel_check);
            if(channelCheck.isSelected()){
                if(deleteChannelDBOs.containsKey(channelDBO.getChannelId()))
                    deleteChannelDBOs.remove(channelDBO.getChannelId());
            }else{
                deleteChannelDBOs.put(channelDBO.getChannelId(), channelDBO);
            }
            mFavoritesChannelAdapter.notifyDataSetChanged();
        }else{
            if (null != channelDBO)
            {
                // In browse mode the channel is reloaded asynchronously by serial. A msg.what of 1
                // means success, with the ChannelInfo in obj; otherwise arg1 carries an error code
                // that is turned into toast text.
                ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelDBO.getChannelId(),
                        new DSSHandler()
                {
                    
                    @Override
                    public void handleBusiness(Message msg)
                    {
                        if (msg.what==1){
                            ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                            playActivity(channelInfo);
                        }else{
                            String strError = DSSErrorCode.getErrorDesc(msg.arg1);
                            toast(strError);
                        }
                    }
                });
            }
        }

    }
    private void playActivity(ChannelInfo channelInfo)
    {   
        // Only online channels are played; the player receives a one-item list under
        // "Key_device_info_list", and the cast works because ArrayList is Serializable.
        if (channelInfo.getState() == ChannelInfo.ChannelState.Online)
        {
            List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
            channelInfos.add(channelInfo);
            Intent intent = new Intent(FavoritesChannelActivity.this, PlayOnlineActivity.class);
            intent.putExtra("Key_device_info_list", (Serializable)channelInfos);
            startActivity(intent);
        }
        else
        {
            toast(R.string.common_channel_not_online);
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {   
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker changes nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode)
            {
                case 10001:
                    // The picker returns the selected channels as a serialized ChannelInfo list
                    // under SELECTEDLIST.
                    List<ChannelInfo> channelInfos = (List<ChannelInfo>)data.getSerializableExtra(OrganizeConstant.SELECTEDLIST);
                    addChannelData(channelInfos);
                    refreshChannelData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {   
        // A long press only enters edit mode. Returning true consumes the event, so the same press
        // is not also delivered as an item click.
        if(!isEdit)
            showEditView();
        return true;
    }
        

    private class FavoritesChannelAdapter                      extends
                                                               BaseAdapter
    {
    
        /**
         * Replaced as a whole by setDataSets and null until the first non-empty refresh.
         */
        private List<ChannelDBO> mDataSets;
    
        private void setDataSets(List<ChannelDBO> list)
        {
            this.mDataSets = list;
        }
        
        @Override
        public int getCount()
        {
            return mDataSets == null ? 0
                    : mDataSets.size();
        }
    
        @Override
        public ChannelDBO getItem(int position)
        {
            return mDataSets == null ? null
                    : mDataSets.get(position);
        }
    
        @Override
        public long getItemId(int position)
        {
            // The row id is simply the position.
            return position;
        }
    
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Holder holder;
            // Rows are recycled: a new row gets a Holder stored in its tag, and a reused row reads
            // that Holder back.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(FavoritesChannelActivity.this).inflate(
                        R.layout.favorites_channel_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }
            ChannelDBO channelDBO=getItem(position);
            ChannelInfo channelInfo=null;
            try {
                // Each bind looks the channel up again to get its current name and state.
                channelInfo= ChannelModuleProxy.getInstance().getChannelBySn(channelDBO.getChannelId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if(channelDBO != null){
                // The icon is chosen by comparing the stored type string with the name of
                // CameraPtz.
                if (TextUtils.equals(channelDBO.getChannelType(), ChannelInfo.CameraType.CameraPtz.toString()))
                {
                    holder.channelType.setImageResource(R.drawable.common_channel_icon_ptz);
                }else{
                    holder.channelType.setImageResource(R.drawable.common_channel_icon_normal);
                }
                holder.channelName.setText(channelDBO.getChannelName());
                // Live info replaces the stored name. An online channel gets a selected icon and
                // black text; any other state gets half-gray text. If the lookup fails, the stored
                // name remains.
                if(channelInfo != null && mContext!=null){
                    holder.channelType.setSelected(channelInfo.getState() == ChannelInfo.ChannelState.Online);
                    holder.channelName.setTextColor(channelInfo.getState() == ChannelInfo.ChannelState.Online ? mContext.getResources().getColor(R.color.font_color_black) : mContext.getResources().getColor(R.color.font_color_half_gray));
                    holder.channelName.setText(channelInfo.getName());
                }
                // The check box is visible only in edit mode, and it is selected only when the
                // channel id is in deleteChannelDBOs; outside edit mode it is reset so recycled
                // rows carry no stale selection.
                if(isEdit){
                    if(deleteChannelDBOs.containsKey(channelDBO.getChannelId()))
                        holder.channelCheck.setSelected(true);
                    else
                        holder.channelCheck.setSelected(false);
                    holder.channelCheck.setVisibility(View.VISIBLE);
                }
                else{
                    holder.channelCheck.setSelected(false);
                    holder.channelCheck.setVisibility(View.GONE);
                }
            }
            return convertView;
      }
      
        /**
         * Caches the row's three child views so getView avoids repeated findViewById calls.
         */
        private class Holder
        {
            private ImageView channelCheck;
            private ImageView channelType;
            private TextView channelName;
    
            public Holder(View view)
            {
                channelCheck = (ImageView) view.findViewById(R.id.favorite_channel_check);
                channelType = (ImageView) view.findViewById(R.id.favorite_channel_cover);
                channelName = (TextView) view.findViewById(R.id.favorite_channel_name);
            }
        }
    
    }
}
