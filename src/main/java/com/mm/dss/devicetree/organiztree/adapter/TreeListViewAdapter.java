/*
 * Flattens a lazily loaded tree of groups, devices, channels and favorite folders into one list
 * that backs a pull-to-refresh list view. Each row keeps its depth, parent path and expand and
 * loading flags in its extended attributes. A row click goes to expandOrCollapse, which picks a
 * branch by node type and fetches children: groups in asynchronous pages, device channels
 * synchronously, folders from the favorites database. addOrRemoveNode then splices rows into or
 * out of mNodes right after the clicked index and refreshes the view. loadMap remembers the last
 * child of each expanded group or device, and closeGroupOrDeviceNode follows it to find the whole
 * block to remove.
 */
package com.mm.dss.devicetree.organiztree.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.FolderDBO;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LoadDataInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.exception.BusinessException;
import com.android.business.favorite.FavoriteDBManager;
import com.android.business.group.GroupModuleProxy;
import com.example.dhcommonlib.util.DisplayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.dss.devicetree.organizecommon.OrganizHandler;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses build the row views in getConvertView and handle channel clicks in setCheckImg. Every
 * row in mNodes needs a NODELEVEL value, because getView unboxes it with no null check.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Points at the same list object as mNodes once addOrRemoveNode has run; it is not a separate
     * copy.
     */
    protected List<DataInfo> mAllNodes;
    /**
     * Visible rows in display order. New children are inserted directly after their parent, and
     * the index arithmetic in the expand and close paths depends on that.
     */
    protected List<DataInfo> mNodes;
    protected int defaultExpandLevel;
    protected int loadStrLength = -1;//“加载中”图片的宽度
    /**
     * Page size for group requests. A page that comes back exactly this full is taken to mean more
     * children may remain, so a load-more row is added.
     */
    private static int pageCount = 20;
    /**
     * Gets every favorite folder row and every favorite channel row that is created. Collapsing
     * the favorites header removes all of them from mNodes in one removeAll.
     */
    private List<DataInfo> favoriteAllList = new ArrayList<>();//所有收藏夹，用来删除数据使用
    /**
     * Path of the node being expanded, built by getAddress and stamped onto its new children as
     * PARENTADDRESSSTR.
     */
    private String childAddress;
    /**
     * Keyed by the uuid of an expanded group or device. Each entry holds the owner row, its last
     * loaded child (the paging cursor) and whether a load-more row is showing.
     */
    private Map<String, LoadDataInfo> loadMap = new HashMap<>();
    private int mFavoriteCount = 0;
    /**
     * Caches each folder's channel rows by folder name, so expanding the folder again skips the
     * per-channel lookups.
     */
    private Map<String, List<DataInfo>> favoriteMap = new HashMap<>();
    private String favoriteFileName;
    private String treeType;
    private OnClickTreeItemListener treeItemListener;
    /**
     * Rows of the folder opened most recently; collapsing a folder row removes this list from
     * mNodes.
     */
    private List<DataInfo> listDataInfoFavorite;//每个收藏夹下面的通道数据
    private FavoriteDBManager mFavoriteDBManager;//获取收藏夹、通道数据

    public TreeListViewAdapter(PullToRefreshListView mTree, Context context,
                               List<DataInfo> datas, int defaultExpandLevel, String treeType,
                               OnClickTreeItemListener listener) throws IllegalArgumentException,
            IllegalAccessException {
        mContext = context;
        this.mNodes = datas;
        this.defaultExpandLevel = defaultExpandLevel;
        this.treeType = treeType;
        this.treeItemListener = listener;
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared so that a path from an earlier click is never reused before the branch
                // below computes a new one.
                childAddress = null;   //每次点击是重新设置
                // Subtracts one so the list view's reported position lines up with an index into
                // mNodes.
                expandOrCollapse(position - 1);
            }
        });
    }

    /**
     * 相应ListView的点击事件 展开或关闭某节点
     */
    public void expandOrCollapse(int position) {
        // position must be a valid index into mNodes. A LogicalInfo wraps the real node: flags and
        // type checks use the wrapped node, while levels and loadMap keys use the outer row.
        final DataInfo currentNode = mNodes.get(position);
        DataInfo innerInfo = currentNode;
        if (currentNode instanceof LogicalInfo) {
            innerInfo = ((LogicalInfo) currentNode).getDataInfo();
        }
        final DataInfo info = innerInfo;
        // Both flags count as false when absent, so a row that was never touched is treated as
        // collapsed and idle.
        boolean isLoadData = info.getExtandAttributeValue(OrganizeConstant.ISLOAD) == null ? false : (boolean) info.getExtandAttributeValue(OrganizeConstant.ISLOAD);
        final boolean isNodexpand = info.getExtandAttributeValue(OrganizeConstant.ISEXPANDED) == null ? false : (boolean) info.getExtandAttributeValue(OrganizeConstant.ISEXPANDED);
        if (info.getNodeType() == 1) {//展开分组
            if (!isNodexpand) {
                // ISLOAD is set only when a collapsed group is clicked, and it stays true until
                // the page callback runs. A second click while the request is pending returns here
                // instead of sending another request.
                if (isLoadData) {//是否正在加载数据，防止点击两次
                    return;
                } else {
                    info.setExtandAttributeValue(OrganizeConstant.ISLOAD, true);
                }
            }
            childAddress = getAddress(currentNode, ((GroupInfo) info).getGroupName());
            final String groupAddress = childAddress;
            if (!isNodexpand) {
                // Requests the first page (null cursor) of up to pageCount children. The
                // listener's start and finish calls bracket the request so the caller can show
                // progress.
                treeItemListener.onClickLoadStart();
                GroupModuleProxy.getInstance().asynGetGroupTreePageData(getGroupTreeType(treeType),
                        info.getUuid(), null, pageCount, new BaseHandler() {
                            @Override
                            public void handleBusiness(Message msg) {
                                treeItemListener.onClickLoadFinish();
                                // Cleared on every reply, including failures and empty pages, so
                                // the group can be clicked again. Such replies insert nothing and
                                // leave the group collapsed.
                                info.setExtandAttributeValue(OrganizeConstant.ISLOAD, false);
                                if (msg.what == 1) {
                                    List<DataInfo> listDataInfo = (List<DataInfo>) msg.obj;//加载更多数据
                                    if (listDataInfo != null && listDataInfo.size() > 0) {
                                        LoadDataInfo loadDataInfo;
                                        // Reuses the group's existing entry if there is one, so
                                        // only one load-more row object exists per group.
                                        if (loadMap.containsKey(currentNode.getUuid())) {
                                            loadDataInfo = loadMap.get(currentNode.getUuid());
                                        } else {
                                            loadDataInfo = new LoadDataInfo();
                                        }
                                        loadDataInfo.setDataInfo(currentNode);
                                        loadDataInfo.setLastDataInfo(listDataInfo.get(listDataInfo.size() - 1));   //设置最后的数据
                                        loadDataInfo.setNodeType(4);
                                        // Example: a level-1 group that gets 20 children inserts
                                        // 21 rows, all at level 2, with the load-more row last.
                                        // With 12 children, only the 12 rows are inserted and the
                                        // entry is kept just as a close marker.
                                        if (listDataInfo.size() == pageCount) {//数据条数等于取数据条数，有可能有剩余数据
                                            loadDataInfo.setIsShow(true);
                                            listDataInfo.add(loadDataInfo);
                                        } else {   //数据条数小于获取数据条数，不显示加载更多节点
                                            loadDataInfo.setIsShow(false);
                                        }
                                        loadMap.put(currentNode.getUuid(), loadDataInfo);
                                        // Children sit one level below the outer row's NODELEVEL.
                                        setNodeLevel(listDataInfo, (Integer) currentNode.getExtandAttributeValue(
                                                OrganizeConstant.NODELEVEL));
                                        addOrRemoveNode(position, info, listDataInfo, groupAddress, isNodexpand);
                                    }
                                }
                            }
                        });

            } else {
                // The group is already open, so the loadMap chain is used to remove it together
                // with any open descendants.
                closeGroupOrDeviceNode(currentNode, position, isNodexpand);
            }
        } else if (info.getNodeType() == 0) {//展开收藏夹
            childAddress = getAddress(info, (String) info.getExtandAttributeValue(OrganizeConstant.FAVROTENAME));
            mFavoriteDBManager = new FavoriteDBManager(mContext);
            // Level 0 marks the favorites header, whose children are one new row per database
            // folder. Each expansion creates fresh folder rows and appends them to
            // favoriteAllList.
            if (currentNode.getExtandAttributeValue(OrganizeConstant.NODELEVEL) != null
                    && (int) currentNode.getExtandAttributeValue(OrganizeConstant.NODELEVEL) == 0) {
                List<DataInfo> listDataInfo = new ArrayList<>();
                List<FolderDBO> folderDBOs = mFavoriteDBManager.getFolders();//获取所有的收藏夹
                for (FolderDBO folderDBO : folderDBOs) {
                    DataInfo dataInfo = new DataInfo();
                    dataInfo.setNodeType(0);
                    dataInfo.setExtandAttributeValue(OrganizeConstant.FAVROTENAME, folderDBO.getFolderName());
                    listDataInfo.add(dataInfo);
                    favoriteAllList.add(dataInfo);
                }
                setNodeLevel(listDataInfo, (Integer) currentNode.getExtandAttributeValue(OrganizeConstant.NODELEVEL));
                // When the header is already open, this call collapses it instead, and the
                // collapse path removes favoriteAllList rather than the list just built.
                addOrRemoveNode(position, info, listDataInfo, childAddress, isNodexpand);
            } else {
                favoriteFileName = (String) info.getExtandAttributeValue(OrganizeConstant.FAVROTENAME);
                // The database is read even when the folder's channels are cached, because
                // channelDBOs is also needed for the reply count below.
                FolderDBO folderDBO = mFavoriteDBManager.getFolderDBO(favoriteFileName);
                List<ChannelDBO> channelDBOs = mFavoriteDBManager.getChannels(folderDBO);
                listDataInfoFavorite = favoriteMap.get(favoriteFileName);
                if (listDataInfoFavorite != null) {
                    setNodeLevel(listDataInfoFavorite, (Integer) currentNode.getExtandAttributeValue(
                            OrganizeConstant.NODELEVEL));
                    addOrRemoveNode(position, info, listDataInfoFavorite, childAddress, isNodexpand);
                } else {
                    listDataInfoFavorite = new ArrayList<>();
                    final List<DataInfo> folderChannels = listDataInfoFavorite;
                    final String folderName = favoriteFileName;
                    final String folderAddress = childAddress;
                    // A one-element array lets the anonymous handler increment a count that lives
                    // in this scope.
                    final int[] folderCount = {0};
                    mFavoriteCount = 0;//记录通道信息的数量，当和通道数量相同时，listVeiw刷新
                    for (ChannelDBO channelDBO : channelDBOs) {//获取每个收藏夹下的通道
                        // Each channel id is looked up separately, and channels are appended in
                        // the order the replies arrive.
                        ChannelModuleProxy.getInstance().asynLoadChannelBySn(channelDBO.getChannelId(),
                                new OrganizHandler() {
                            @Override
                            public void handleBusiness(Message msg) {
                                if (msg.what == 1) {
                                    folderCount[0]++;
                                    try {
                                        ChannelInfo loadedChannel = (ChannelInfo) msg.obj;
                                        // A clone is stored instead of the loaded object. If
                                        // cloning fails, the error is logged and the channel still
                                        // counts as answered, so it is left out.
                                        DataInfo channelInfo = (ChannelInfo) loadedChannel.clone();
                                        channelInfo.setExtandAttributeValue(OrganizeConstant.PARENTADDRESSSTR,
                                                folderAddress);
                                        folderChannels.add(channelInfo);
                                        favoriteAllList.add(channelInfo);
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                } else if (msg.what == 2) {
                                    folderCount[0]++;
                                    //发生错误时也计数，保证全部返回后能刷新树
                                }
                                // Rows are spliced in only after every channel has replied,
                                // whether with success or error. For example, with 3 channels the
                                // third reply brings the count to 3 and triggers the insert. A
                                // folder with no channels gets no callback, so it never expands.
                                if (folderCount[0] == channelDBOs.size()) {
                                    setNodeLevel(folderChannels,
                                            (Integer) currentNode.getExtandAttributeValue(
                                                    OrganizeConstant.NODELEVEL));
                                    addOrRemoveNode(position, info, folderChannels, folderAddress,
                                            isNodexpand);
                                    favoriteMap.put(folderName, folderChannels);
                                }
                            }
                        });
                    }
                }
            }
        } else if (info.getNodeType() == 2) {//设备
            if (!isNodexpand) {
                // When the device-node setting is off, clicking a collapsed device does nothing.
                if (CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode()) {//获取是否显示设备节点的标记
                    childAddress = getAddress(currentNode, ((DeviceInfo) info).getName());
                    List<DataInfo> dataInfos = new ArrayList<>();
                    List<ChannelInfo.ChannelCategory> categories = new ArrayList<>();
                    //报警类型只需要显示视频通道和报警输入通道
                    if (treeType.equals(OrganizeConstant.ALARMTYPE)) {
                        categories.add(ChannelInfo.ChannelCategory.videoInputChannel);
                        categories.add(ChannelInfo.ChannelCategory.alarmInputChannel);
                    } else {
                        categories.add(ChannelInfo.ChannelCategory.videoInputChannel);
                    }
                    try {
                        // Runs synchronously on the click thread. A BusinessException is logged
                        // and leaves the device collapsed.
                        List<ChannelInfo> chnnelAllList = ChannelModuleProxy.getInstance().getChannelListByCategory(info.getUuid()
                                , categories);
                        if (chnnelAllList != null && chnnelAllList.size() > 0) {
                            List<ChannelInfo> chnnelList = new ArrayList<>();
                            for (DataInfo info1 : chnnelAllList) {
                                ChannelInfo chanel = (ChannelInfo) info1;
                                if (treeType.equals(OrganizeConstant.PREVIEWTYPE) || treeType.equals(
                                        OrganizeConstant.SINGLEPREVIEWTYPE)) {
                                    // Rights are a bit mask: preview needs bit value 1 and
                                    // playback needs 2. A channel with rights 2 shows only in
                                    // playback; rights 3 shows in both.
                                    if ((chanel.getRights() & 1L) > 0L) {
                                        chnnelList.add(chanel);
                                    }
                                } else if (treeType.equals(OrganizeConstant.PLAYBACK)) {
                                    if ((chanel.getRights() & 2L) > 0L) {
                                        chnnelList.add(chanel);
                                    }
                                } else {
                                    chnnelList.add(chanel);
                                }
                            }
                            List<DataInfo> convertDataInfo = new ArrayList<>();
                            for (DataInfo dataInfo : chnnelList) {
                                convertDataInfo.add(dataInfo);
                            }
                            // convertDataInfo and dataInfos hold the same channel objects, so
                            // levels set through one list apply to the rows inserted from the
                            // other.
                            setNodeLevel(convertDataInfo, (Integer) currentNode.getExtandAttributeValue(
                                    OrganizeConstant.NODELEVEL));
                            for (DataInfo dataInfo : chnnelList) {
                                dataInfos.add(dataInfo);
                            }
                            // If no channel survives the filter, the method returns with the
                            // device still collapsed and no loadMap entry.
                            if (dataInfos.isEmpty()) {
                                return;
                            }
                            addOrRemoveNode(position, info, dataInfos, childAddress, isNodexpand);
                            // Devices get an entry with isShow false only so that
                            // closeGroupOrDeviceNode can find where the device's channel block
                            // ends.
                            LoadDataInfo loadDataInfo;
                            if (loadMap.containsKey(currentNode.getUuid())) {
                                loadDataInfo = loadMap.get(currentNode.getUuid());
                            } else {
                                loadDataInfo = new LoadDataInfo();
                            }
                            loadDataInfo.setDataInfo(currentNode);
                            loadDataInfo.setLastDataInfo(dataInfos.get(dataInfos.size() - 1));   //设置最后的数据
                            loadDataInfo.setNodeType(4);
                            loadDataInfo.setIsShow(false);
                            loadMap.put(currentNode.getUuid(), loadDataInfo);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                closeGroupOrDeviceNode(currentNode, position, isNodexpand);
            }
        } else if (info.getNodeType() == 4) {
            // Only group pages add this row, so its owner is cast to GroupInfo. The last child
            // shown becomes the cursor for the next page.
            LoadDataInfo loadInfo = (LoadDataInfo) mNodes.get(position);
            GroupInfo groupInfo = (GroupInfo) loadInfo.getDataInfo();
            final DataInfo lastDataInfo = loadInfo.getLastDataInfo();
            if (!isNodexpand) {
                if (isLoadData) {//是否正在加载数据，防止点击两次
                    return;
                } else {
                    info.setExtandAttributeValue(OrganizeConstant.ISLOAD, true);
                }
            }
            // The path is built from the owning group, so the new page gets the same parent path
            // as the rows already shown.
            childAddress = getAddress(groupInfo, groupInfo.getGroupName());
            treeItemListener.onClickLoadStart();
            GroupModuleProxy.getInstance().asynGetGroupTreePageData(getGroupTreeType(treeType), groupInfo
                    .getUuid(), lastDataInfo, pageCount, new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    treeItemListener.onClickLoadFinish();
                    info.setExtandAttributeValue(OrganizeConstant.ISLOAD, false);
                    if (msg.what == 1) {
                        List<DataInfo> listDataInfo = (List<DataInfo>) msg.obj;//加载更多数据
                        if (listDataInfo != null) {
                            // The load-more row sits at the children's level. Example: under a
                            // level-1 group, the row is level 2, and the new page gets (2 - 1) + 1
                            // = 2.
                            setNodeLevel(listDataInfo, ((Integer) currentNode.getExtandAttributeValue(
                                    OrganizeConstant.NODELEVEL)) - 1);  //因为加载更多的条目应该在原来的基础上减少一个等级
                            // Inserting at index position puts the page just before the load-more
                            // row, which stays last. addOrRemoveNode marks the row as expanded, so
                            // the next line resets that flag to keep the double-click guard
                            // working.
                            addOrRemoveNode(position - 1, info, listDataInfo, childAddress, false);     //首先加入数据，再删除更多条目
                            info.setExtandAttributeValue(OrganizeConstant.ISEXPANDED, false);
                            // Example: a page of 7 means the end has been reached, so the row
                            // itself is removed by object. An empty page also removes it and
                            // leaves the cursor unchanged.
                            if (listDataInfo.size() < pageCount) {   //如果还有数据就不需要再删除了
                                List<DataInfo> dataInfos = new ArrayList<>();
                                dataInfos.add(loadInfo);
                                addOrRemoveNode(position, info, dataInfos, childAddress, true);
                            }
                            // Advances the cursor to the newest last child and recomputes isShow.
                            // A missing entry is rebuilt with the load-more row as its owner.
                            LoadDataInfo loadDataInfo = loadMap.get(groupInfo.getUuid());
                            if (loadDataInfo == null) {   //没有记录时新建
                                loadDataInfo = new LoadDataInfo();
                                loadDataInfo.setDataInfo(currentNode);
                                loadDataInfo.setNodeType(4);
                            }
                            if (listDataInfo.size() > 0) {
                                loadDataInfo.setLastDataInfo(listDataInfo.get(listDataInfo.size() - 1));   //设置最后的数据
                            }
                            loadDataInfo.setIsShow(listDataInfo.size() == pageCount);
                            loadMap.put(groupInfo.getUuid(), loadDataInfo);
                        }
                    }
                }
            });
        } else {
            //报警模块、单画面预览、地图和回放点击通道时直接返回所选取的通道，其他模块点击通道是设置图片
            if (treeType.equals(OrganizeConstant.ALARMTYPE) || treeType.equals(
                    OrganizeConstant.SINGLEPREVIEWTYPE) || treeType.equals(OrganizeConstant.MAPTYPE) ||
                    treeType.equals(OrganizeConstant.PLAYBACK)) {
                // Single preview ignores offline channels: nothing is returned and the activity
                // stays open.
                if (treeType.equals(OrganizeConstant.SINGLEPREVIEWTYPE)
                        && ((ChannelInfo) info).getState() == ChannelInfo.ChannelState.Offline) {//通道不在线
                    return;
                }
                // Returns the chosen channel as the activity result and closes the activity; this
                // requires the adapter's context to be an Activity.
                Intent intent = new Intent();
                intent.putExtra(OrganizeConstant.SELECTEDCHANNEL, info);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            } else {
                // In the other modules, selection is left to the subclass, for example to toggle a
                // check mark.
                setCheckImg(info);
            }
        }
    }

    /**
     * 设置节点深度
     *
     * @param dataInfos
     * @param parentLevel 父级节点深度
     */
    private void setNodeLevel(List<DataInfo> dataInfos, int parentLevel) {
        // Overwrites any previous level. For example, children of the level-0 favorites header
        // become level 1.
        for (DataInfo dataInfo : dataInfos) {
            dataInfo.setExtandAttributeValue(OrganizeConstant.NODELEVEL, (parentLevel + 1));
        }
    }

    /**
     * 添加或删除某个节点
     *
     * @param node
     * @param datas      待添加的数据
     * @param address    节点地址
     * @param isExpanded 是否是关闭
     */
    private void addOrRemoveNode(int position, DataInfo node, List<DataInfo> datas, String address, final
    boolean isExpanded) {
        // isExpanded is the node's state before the click: true means collapse and false means
        // expand. On collapse, each removed item is also marked collapsed (on its wrapped node for
        // a LogicalInfo), so it shows closed when inserted again.
        if (datas != null && datas.size() > 0) {
            for (DataInfo dataInfo : datas) {
                dataInfo.setExtandAttributeValue(OrganizeConstant.PARENTADDRESSSTR, address);
                if (isExpanded) {
                    if (dataInfo instanceof LogicalInfo) {
                        ((LogicalInfo) dataInfo).getDataInfo().setExtandAttributeValue(OrganizeConstant.ISEXPANDED,
                                !isExpanded);
                    } else {
                        dataInfo.setExtandAttributeValue(OrganizeConstant.ISEXPANDED, !isExpanded);
                    }
                }
            }
        }
        // Removal uses removeAll, which matches by equals and removes every matching row, not a
        // range of indexes.
        if (isExpanded) {//关闭
            if (node.getNodeType() == 1) {//如果是分组，需要把其所有子孙节点都删除
                mNodes.removeAll(datas);
            } else if (node.getExtandAttributeValue(OrganizeConstant.NODELEVEL) != null
                    && (int) node.getExtandAttributeValue(OrganizeConstant.NODELEVEL) == 0) {//如果是收藏夹头部
                // Collapsing the favorites header removes every folder and favorite channel row
                // recorded so far, whatever datas holds.
                mNodes.removeAll(favoriteAllList);
            } else if (node.getNodeType() == 0) {
                mNodes.removeAll(listDataInfoFavorite);
            } else {
                mNodes.removeAll(datas);
            }
        } else {//展开
            // Expanding inserts right after position. If position is past the last index (for
            // example position 10 in a list of 10 rows), the children are appended at the end.
            if (mNodes.size() < position + 1) {
                mNodes.addAll(mNodes.size(), datas);
            } else {
                mNodes.addAll(position + 1, datas);
            }
        }
        // Flips the clicked node's own flag, so the next click on it takes the opposite path.
        node.setExtandAttributeValue(OrganizeConstant.ISEXPANDED, isExpanded ? false : true);
        mAllNodes = mNodes;
        notifyDataSetChanged();
    }

    /**
     * 关闭节点的时候，要将该节点中加载更多的子节点也一起删除掉
     *
     * @param node
     * @param position
     * @param isExpanded
     */
    private void closeGroupOrDeviceNode(final DataInfo node, int position, boolean isExpanded) {
        String uuid;
        // Nothing happens when the node has no loadMap entry.
        if (loadMap.containsKey(node.getUuid())) {
            //将该节点下直到“加载更多”为id对应的条目放入list中，在后续操作中在mNode中删除所有条目
            LinkedList<LoadDataInfo> loadInfos = new LinkedList<>();
            uuid = node.getUuid();
            // Follows each entry's last child to that child's own entry, reaching the deepest open
            // last descendant. Example: a group at 5 has children 6..12 with no more pages, and
            // child 12 is an open device with channels 13..15. The walk goes group, then device,
            // then stops at channel 15, which has no entry.
            while (loadMap.containsKey(uuid)) {
                LoadDataInfo dataInfo = loadMap.get(uuid);
                uuid = dataInfo.getLastDataInfo().getUuid();
                loadInfos.add(dataInfo);
                // A visible load-more row ends the block, because nothing below it has been loaded
                // yet.
                if (dataInfo.isShow()) {   //添加下一个更多条目需要加载数据，跳出循环
                    break;
                }
            }
            // With a visible load-more row, the block ends at that row. Example: a group at 5 with
            // 20 children and the row at 26 removes 6..26.
            LoadDataInfo dataInfo = loadInfos.getLast();
            int start = position + 1;
            int end = mNodes.indexOf(dataInfo) + 1;
            if (!dataInfo.isShow()) {  //全部展开
                start = position + 1;
                // Otherwise the block ends at the last entry's last child; in the earlier example
                // that is channel 15, so rows 6..15 are removed.
                end = mNodes.indexOf(dataInfo.getLastDataInfo()) + 1;
            }
            // subList is a view of mNodes, so it is copied first; removeAll can then change mNodes
            // without breaking the list being removed.
            List<DataInfo> listDataInfo = new ArrayList<>();
            if (end >= mNodes.size()) {
                end = mNodes.size();
            }
            // If indexOf returns -1, end becomes 0 and nothing is removed.
            if (start < end) {
                listDataInfo.addAll(mNodes.subList(start, end));
                DataInfo stateNode = node instanceof LogicalInfo ? ((LogicalInfo) node).getDataInfo() : node;
                addOrRemoveNode(position, stateNode, listDataInfo, childAddress, isExpanded);
                // Dropping these entries means the next expansion starts again from the first
                // page.
                for (LoadDataInfo info : loadInfos) {
                    if (info != null && info.getDataInfo() != null) {
                        loadMap.remove(info.getDataInfo().getUuid());
                    }
                }
            }
        }
    }

    /**
     * Joins the parent's path and str with ">". A node whose path is "A" and name "B" gives "A>B";
     * a node with no path gives just "B".
     */
    private String getAddress(DataInfo dataInfo, String str) {
        String address = null;
        if (dataInfo.getExtandAttributeValue(OrganizeConstant.PARENTADDRESSSTR) != null) {
            address = (String) dataInfo.getExtandAttributeValue(OrganizeConstant.PARENTADDRESSSTR);
        }
        return address != null ? address + ">" + str : str;
    }

    /**
     * Maps the tree type to the group service's code: 1 for both preview types, 2 for playback, 3
     * for alarm and 4 for anything else. TextUtils.equals also accepts null.
     */
    private int getGroupTreeType(String treeType) {//根据树的类型获取group树相关类型
        int gTreeType = 4;
        if (TextUtils.equals(treeType, OrganizeConstant.PREVIEWTYPE) || TextUtils.equals(
                treeType, OrganizeConstant.SINGLEPREVIEWTYPE)) {
            gTreeType = 1;
        } else if (TextUtils.equals(treeType, OrganizeConstant.PLAYBACK)) {
            gTreeType = 2;
        } else if (TextUtils.equals(treeType, OrganizeConstant.ALARMTYPE)) {
            gTreeType = 3;
        }
        return gTreeType;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Indents each row by 30 pixels per level. The load-more row is centered instead, with
        // equal padding on both sides.
        DataInfo node = mNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // 设置内边距
        if (node.getNodeType() == 4) {
            int level = (int) node.getExtandAttributeValue(OrganizeConstant.NODELEVEL);
            // Example: at level 2 the padding is 60. With a width of 600, loadStrLength 200 and
            // picWidth 60, 600 - 120 = 480 leaves enough room, so 60 is kept.
            int padding = level * 30;
            // The density is multiplied before the cast to int, so 1.5 gives 60.
            int picWidth = (int) (DisplayUtil.getScreenDensity(mContext) * 40);
            if (view.getMeasuredWidth() - padding * 2 < loadStrLength + picWidth) {
                // Shrinks the padding so the text and image still fit. Example: at width 300, 180
                // < 260, so the padding becomes (300 - 200 - 60) / 2 = 20.
                padding = (view.getMeasuredWidth() - loadStrLength - picWidth) / 2;
            }
            view.setPadding(padding, 3, padding, 3);
        } else {
            // Other rows get only a left indent; the other sides stay at 3.
            view.setPadding((int) node.getExtandAttributeValue(OrganizeConstant.NODELEVEL) * 30, 3,
                    3, 3);
        }
        return view;
    }

    /**
     * Builds or recycles the view for one row; getView then applies the indent.
     */
    public abstract View getConvertView(DataInfo node, int position, View convertView,
                                        ViewGroup parent);

    /**
     * Called for a channel click in modules that do not return the channel as an activity result.
     */
    public abstract void setCheckImg(DataInfo node);

    /**
     * Receives calls around each group page request. onClickLoadFinish runs in the reply handler,
     * whether the request succeeded or failed.
     */
    public interface OnClickTreeItemListener {
        public void onClickLoadStart();

        public void onClickLoadFinish();
    }
}
