/*
 * Shows a pull-to-refresh tree of device groups and channels and hands the channels the user picks
 * back to the hosting activity as its result. onCreate registers a receiver for group and device
 * push broadcasts, and onCreateView reads the tree type, wires the views, then loads the root
 * group and builds an OrganizTreeAdapter over a fresh top-level list. The adapter reports
 * selection counts and child-loading progress back through the listener callbacks below, and a
 * popup lists the current selection so entries can be unchecked. A pull-to-refresh or a structural
 * push broadcast clears the node flags and rebuilds the whole adapter. A selection is returned
 * either through the bottom button or through the search activity's result, and either way the
 * activity finishes only when there is something to return.
 */
package com.mm.dss.devicetree.organiztree.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupModuleProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.devicetree.R;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizeSearchListActivity;
import com.mm.dss.devicetree.organiztree.adapter.OrganizTreeAdapter;
import com.mm.dss.devicetree.organiztree.adapter.SelectedChannelsAdapter;
import com.mm.dss.devicetree.organiztree.adapter.TreeListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the tree adapter, the title bar, the selected-channels popup and the
 * pull-to-refresh list, so every callback shares the fields below.
 */
public class OrganiztreeFragment extends BaseFragment implements OrganizTreeAdapter.OnChannelSelectListener,View.OnClickListener, CommonTitle.OnTitleClickListener, SelectedChannelsAdapter.IOnSelectedChannelsClick , PullToRefreshBase.OnRefreshListener ,TreeListViewAdapter.OnClickTreeItemListener{

    /**
     * Taken from the fragment arguments. It decides whether the bottom panel shows, whether a
     * favorites node is added and whether the 16-channel warning applies.
     */
    private String treeType ;
    private ImageView  mChooseImg;
    private TextView startPlayTxt,countTxt;
    /**
     * Null whenever no selection popup is open, so a close is a no-op.
     */
    private PopupWindow mSelectedPop;
    private int screenWidth;
    private PullToRefreshListView mOrgazListview;
    private SelectedChannelsAdapter selectAdapter;
    private CommonTitle commonTitle;
    private  OrganizeTreeBrocase brocase;
    private View rootView;
    private DataInfo  rootNode;
    /**
     * Top-level nodes given to the adapter. It is null after clearLists until the next load.
     */
    private  List<DataInfo> listGroup;
    /**
     * Replaced by a new adapter on every load, so any selection held by the old adapter is
     * dropped.
     */
    private OrganizTreeAdapter mOrganizAdapter;
    private RelativeLayout buttomPanel ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is paired with the unregister call in onDestroy, so it stays active for the
        // fragment's whole lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction("GROUP_ACTION_PUSH_DEL_DEVICE");
        filter.addAction("GROUP_ACTION_PUSH_ADD_DEVICE");
        filter.addAction("DEVICE_ACTION_PUSH_MODIFY_DEVICE");
        filter.addAction("DEVICE_ACTION_PUSH_UPDATE_DEVICE");
        filter.addAction("GROUP_ACTION_PUSH_MODIFY_GROUP");
        brocase = new OrganizeTreeBrocase();
        getActivity().registerReceiver(brocase, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_organiztree,null,false);
        Bundle bundle = getArguments();
        // Must be read before initView, because initView and getTreeNode both branch on treeType.
        treeType = (String) bundle.get(OrganizeConstant.TREETYPE);
        // Views are bound before initData because getTreeNode sets the adapter on mOrgazListview.
        initView(rootView);
        try {
            initData();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void initData()throws IllegalAccessException {
        // The dialog is dismissed at the start of getTreeNode, so it covers only the root-group
        // lookup.
        showProgressDialog();
        getRootNode();
    }

    private void initView(View rootView) {
        mOrgazListview = (PullToRefreshListView) rootView.findViewById(R.id.organiz_listview);
        mChooseImg  = (ImageView) rootView.findViewById(R.id.select_channels);
        countTxt = (TextView) rootView.findViewById(R.id.view_count);
        startPlayTxt = (TextView) rootView.findViewById(R.id.start_playtxt);
        buttomPanel = (RelativeLayout) rootView.findViewById(R.id.button_Panel);
        commonTitle = (CommonTitle)  rootView.findViewById(R.id.title);
        commonTitle.setRightTextVisible(View.GONE);
        // These tree types have no multi-select return path, so the count badge and start button
        // are hidden. The favorites tree relabels the button as a finish action instead.
        if (treeType.equals(OrganizeConstant.ALARMTYPE)||treeType.equals(OrganizeConstant.SINGLEPREVIEWTYPE)||treeType.equals(OrganizeConstant.MAPTYPE)||treeType.equals(OrganizeConstant.PLAYBACK)){
            buttomPanel.setVisibility(View.GONE);
        }else if (treeType.equals(OrganizeConstant.FAVORITETYPE)){
            startPlayTxt.setText(R.string.device_select_finish);
        }
        startPlayTxt.setOnClickListener(OrganiztreeFragment.this);
        commonTitle.setOnTitleClickListener(OrganiztreeFragment.this);
        mChooseImg.setOnClickListener(OrganiztreeFragment.this);
        mOrgazListview.setOnRefreshListener(OrganiztreeFragment.this);
    }

    public void openSelectedPopupWindow(List<DataInfo> items, View v, int screenWidth) {
        // Any popup that is already open is closed first, so at most one is shown at a time.
        closeSelectedPopupWindow();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layoutView = (ViewGroup) layoutInflater.inflate(R.layout.group_list_selected_channels_pop, null);
        ListView scenceList = (ListView) layoutView.findViewById(R.id.lvPopWindow);
        selectAdapter = new SelectedChannelsAdapter(getActivity(), items);
        selectAdapter.setOnItemCheckedListener(OrganiztreeFragment.this);
        scenceList.setAdapter(selectAdapter);
        mSelectedPop = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Measuring with unspecified constraints yields the content height used below to place the
        // popup just above the anchor. For example, an anchor at screen y 1700 with a 400-pixel
        // popup puts the popup at y 1300.
        layoutView.measure(0,0);
        // With a background set, an outside touch dismisses the popup.
        mSelectedPop.setBackgroundDrawable(new BitmapDrawable());
        mSelectedPop.setOutsideTouchable(true);
        mSelectedPop.setFocusable(true);
        int[] vLocal = new int[2];
        v.getLocationOnScreen(vLocal);
        mSelectedPop
                .showAtLocation(v, Gravity.NO_GRAVITY, 0,vLocal[1]- mSelectedPop.getContentView().getMeasuredHeight());
    }

    public void closeSelectedPopupWindow() {
        dismissPopWindow(mSelectedPop);
        mSelectedPop = null;
    }

    /**
     * Nothing is dismissed while the activity is finishing, and any exception from dismiss is
     * ignored.
     */
    private void dismissPopWindow(PopupWindow popupWindow){
        if(null != popupWindow) {
            if(!getActivity().isFinishing()) {
                try {
                    popupWindow.dismiss();
                } catch(Exception e) {
                }
            }
        }
    }

    private void getRootNode() {
        try {
            // A null uuid asks the group module for the root group. The tree is built either way,
            // with a failure message when there is no root; if the lookup throws, rootNode keeps
            // whatever it held before, so a refresh does not replace the old root.
            rootNode = GroupModuleProxy.getInstance().getGroupInfoByUuid(null);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        getTreeNode(rootNode);
    }

    @Override
    public void onDestroy() {
        // Flags are reset before the receiver is removed, so the nodes do not carry checked,
        // expanded or loaded state into a later tree if they are handed out again.
        super.onDestroy();
        clearLists();
        getActivity().unregisterReceiver(brocase);
    }

    /**
     * Only the top-level nodes and the currently selected channels are reset. A null listGroup
     * makes this a no-op, so repeated calls are harmless.
     */
    private void clearLists() {
        if (listGroup!=null){
            if (listGroup.size()>0){
                for (DataInfo dataInfo : listGroup){
                    dataInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED,false);
                    dataInfo.setExtandAttributeValue(OrganizeConstant.ISEXPANDED,false);
                    dataInfo.setExtandAttributeValue(OrganizeConstant.ISLOAD,false);
                }
            }
            // Selected channels are unchecked separately, because they sit deeper than the
            // top-level nodes reset above.
            if (mOrganizAdapter.getSeletChannels().size()>0){
                for (DataInfo dataInfo : mOrganizAdapter.getSeletChannels()){
                    dataInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED,false);
                }
            }
            listGroup.clear();
            listGroup = null;
        }
    }

    /**
     * Rebuilds the top level from scratch: a favorites placeholder (node type 0, level 0) comes
     * first unless this is the favorites tree itself, then the root group at level 0 marked as the
     * root. If the root is missing, only the placeholder remains.
     */
    private void getTreeNode(DataInfo dataInfo){
        dissmissProgressDialog();
        listGroup = new ArrayList<DataInfo>();
        if (!treeType.equals(OrganizeConstant.FAVORITETYPE)){
            DataInfo favoriteDaInfo = new DataInfo();
            favoriteDaInfo.setNodeType(0);
            favoriteDaInfo.setExtandAttributeValue(OrganizeConstant.FAVROTENAME, getActivity().getString(R.string.organize_favorite_name));
            favoriteDaInfo.setExtandAttributeValue(OrganizeConstant.NODELEVEL,0);
            listGroup.add(favoriteDaInfo);
        }
        if (dataInfo==null){
            toast(R.string.root_failed);
        }else {
            dataInfo.setExtandAttributeValue(OrganizeConstant.NODELEVEL,0);
            dataInfo.setExtandAttributeValue(OrganizeConstant.ROOTNODEMAKE,0);
            listGroup.add(dataInfo);
        }
        try {
            mOrganizAdapter = new OrganizTreeAdapter(mOrgazListview,getActivity(),listGroup, 10,treeType,OrganiztreeFragment.this);
            mOrganizAdapter.setListener(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mOrgazListview.setAdapter(mOrganizAdapter);
        // The refresh indicator is ended one second after the adapter is set. This also runs after
        // the first load, when no refresh is in progress.
        mOrgazListview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrgazListview.onRefreshComplete();
            }
        },1000);
    }

    @Override
    public void refreshSelectedChannles(int count) {
        // A count of 0 hides the badge. Above 16, outside the favorites tree, a warning is shown
        // but the count is still displayed; for example, 17 shows the toast and "17", while the
        // favorites tree with 20 simply shows "20".
        if (count==0){
            countTxt.setVisibility(View.INVISIBLE);
        }else if (count>16&&!treeType.equals(OrganizeConstant.FAVORITETYPE)){
            toast(R.string.organize_max_channel);
            countTxt.setVisibility(View.VISIBLE);
            countTxt.setText(""+count);
        }else {
            countTxt.setVisibility(View.VISIBLE);
            countTxt.setText(""+count);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_playtxt) {
            // Both branches return the current selection, so the button behaves the same for every
            // tree type.
            if (treeType.equals(OrganizeConstant.FAVORITETYPE)){
                returnToBack();
            }else {
                returnToBack();
            }
        } else if (v.getId() == R.id.select_channels) {
            // The popup opens only when at least one channel is selected.
            if (mOrganizAdapter.getSeletChannels().size()==0){
                toast(R.string.organize_no_selectchannel);
            }else {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                screenWidth = display.getWidth();
                openSelectedPopupWindow(mOrganizAdapter.getSeletChannels(), mChooseImg, screenWidth);
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 closes the screen, and id 1 opens the search.
        switch (id){
            case 0: {
                getActivity().finish();
            }
            break;
            case 1: {
                // The search starts from the root group, so it opens only once rootNode has loaded.
                if (rootNode==null){
                    toast(R.string.root_failed);
                    break;
                }
                Intent intent = new Intent(getActivity(), OrganizeSearchListActivity.class);
                intent.putExtra("Key_Device_GroupUuid",rootNode.getUuid());
                intent.putExtra(OrganizeConstant.TREETYPE,treeType);
                startActivityForResult(intent,0);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is forwarded, whatever the request or result code. The list extra is
        // used when present, otherwise the single-channel extra, and the activity then finishes so
        // the search choice reaches the caller directly.
        if (data!=null){
            Intent intent = new Intent();
            if (data.getSerializableExtra(OrganizeConstant.SELECTEDLIST)!=null){
                intent.putExtra(OrganizeConstant.SELECTEDLIST,data.getSerializableExtra(OrganizeConstant.SELECTEDLIST));
                getActivity().setResult(getActivity().RESULT_OK,intent);
            }else{
                intent.putExtra(OrganizeConstant.SELECTEDCHANNEL,data.getSerializableExtra(OrganizeConstant.SELECTEDCHANNEL));
                getActivity().setResult(getActivity().RESULT_OK,intent);
            }
            getActivity().finish();
        }
    }

    private void returnToBack() {
        // With nothing selected, the button does nothing and the screen stays open.
        if (mOrganizAdapter.getSeletChannels().size()>0) {
            Intent intent = new Intent();
            intent.putExtra(OrganizeConstant.SELECTEDLIST, (Serializable) mOrganizAdapter.getSeletChannels());
            getActivity().setResult(getActivity().RESULT_OK,intent);
            getActivity().finish();
        }
    }

    @Override
    public void onSelectedChannelsClick(SelectedChannelsAdapter adapter, ChannelInfo item, boolean isChecked) {
        DataInfo channelInfo = item;
        channelInfo.setExtandAttributeValue(OrganizeConstant.ISCHECKED,isChecked);
        mOrganizAdapter.setChannelParentChecked(item,isChecked);
        if (!isChecked){
            mOrganizAdapter.getSeletChannels().remove(channelInfo);
        }
        if (mOrganizAdapter.getSeletChannels().size()==0){
            // The badge is hidden with GONE here, whereas refreshSelectedChannles uses INVISIBLE.
            countTxt.setVisibility(View.GONE);
        }else {
            countTxt.setVisibility(View.VISIBLE);
            countTxt.setText(""+mOrganizAdapter.getSeletChannels().size());
        }
        // Redraws the tree so its checkboxes match the change made in the popup.
        mOrganizAdapter.notifyDataSetChanged();
    }
    // PullToRefreshListView的回调
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A full reload: the badge is hidden, node flags and lists are cleared, and the root is
        // fetched again into a new adapter, which drops the previous selection.
        try {
            countTxt.setVisibility(View.INVISIBLE);
            clearLists();
            initData();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickLoadStart() {
        showProgressDialog();
    }

    @Override
    public void onClickLoadFinish() {
        dissmissProgressDialog();
    }

    public  class  OrganizeTreeBrocase extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Structural changes (devices added or removed, device or group modified) start a
            // pull-to-refresh, which rebuilds the tree through onRefresh. A device update only
            // redraws the existing rows.
            if (intent.getAction().equals("GROUP_ACTION_PUSH_DEL_DEVICE")||intent.getAction().equals("GROUP_ACTION_PUSH_ADD_DEVICE")||intent.getAction().equals("DEVICE_ACTION_PUSH_MODIFY_DEVICE")||intent.getAction().equals("GROUP_ACTION_PUSH_MODIFY_GROUP")){
                mOrgazListview.setRefreshing();
            }else if (intent.getAction().equals("DEVICE_ACTION_PUSH_UPDATE_DEVICE")){
                mOrganizAdapter.notifyDataSetChanged();
            }
        }
    }


}
