package com.android.business.group;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Contract of the group module. Tree-type arguments use 1 for real-time video, 2 for playback, 3
 * for alarm query and 4 for recording download. Paged tree methods take the last item of the
 * previous page, with null meaning the first page. Whether devices or channels are returned
 * depends on whether the group tree shows device nodes. getGroupTreePageData returns child groups
 * first, and only fills remaining slots with devices and then channels. The search methods append
 * matches to the list the caller passes in and return whether the search has finished. The path
 * methods resolve the owning group and return its path list; device and channel lookups throw
 * error 10 when no group can be found. The boolean flags of loadAllGroup and reloadAllGroup are
 * not used, and setMineGroupEnable does nothing.
 */
public interface GroupModuleInterface {

	/**
	 * 初始化加载组织驱动类
	 */
	 void init();
	
    /**
     * 加载分组下的所有设备
     * @param gRootId
     */
    List<DeviceInfo> getGroupDeviceList(String gRootId, int pageNo, int pageSize) throws BusinessException;

    /**
	 * 获取group的设备列表
	 * @param treeType 树类型，1为实时视频树，2为回放树，3为告警查询树，4为录像下载树
	 * @param groupUuid 设备所属Group的uuid
	 * @param lastDev 上一次最后的设备
	 * @param pageSize 页大小
	 * @return 分页的设备列表
	 */
    List<DataInfo> getGroupPageDevListDepth(int treeType, String groupUuid, DataInfo lastDev, int pageSize) throws BusinessException;
    /**
     * 获取group的通道列表
     * @param treeType 树类型，1为实时视频树，2为回放树，3为告警查询树，4为录像下载树
     * @param groupUuid 通道所属Group的uuid
     * @param lastChannel 上一次最后的通道
     * @param pageSize  页大小
     * @return  分页的通道列表
     */
    List<DataInfo> getGroupPageChannelListDepth(int treeType, String groupUuid, DataInfo lastChannel, int pageSize) throws BusinessException;

    /**
     * 加载所有组织数据
     */
    void loadAllGroup() throws BusinessException;

    /**
     * 判断是否正在加载组织
     * @return 是否加载中
     * @throws BusinessException
     */
    boolean isLoadingAllGroup() throws BusinessException;

    /**
     * 加载所有组织数据
     * @param isAutoLoadDevice 未使用
     */
    void loadAllGroup(boolean isAutoLoadDevice) throws BusinessException;

    /**
     * 重新加载所有组织数据
     * @param resetDataset 未使用
     */
    void reloadAllGroup(boolean resetDataset) throws BusinessException;

    /**
     * 获取当前组织的子组织，不包含根不用管组织
     * @param currentGroupUuid <br> 当前组织的UUID<br>
     * 		    <br>
     * 		    如果当前UUID为空字符串，“”,  返回的列表中有0个或1个元素，如果为0，则根组织不存在，如果为1，则根组织不存在且返回当前根组织<br>
     "UUID_ROOT"    用户绑定组织树的跟组织<br>
     "-1"       我的设备组织<br>
     */
    List<GroupInfo> getGroupList(int treeType, String currentGroupUuid) throws BusinessException;
    
    /**
     * 分页获取组织机构列表
     * @param treeType
     * @param parentGroupUuid
     * @param lastDataInfo
     * @param pageSize
     * @return
     * @throws BusinessException
     */
    List<GroupInfo> getSiblingChildGroupList(int treeType, String parentGroupUuid, GroupInfo lastDataInfo, int pageSize) throws BusinessException;

    /**
     * 根据分组UUID获取当前组织下的分页数据， lastDataInfo为当前分页的最后一个对象，若为空时，则从首个分页获取，返回数据中包含当前组织下的子组织、设备和通道；<br>
     * <br>
     * 分页机制：
     * 1. 若不存在子组织，则不返回;
     * 2. 若子组织已填满页大小，则不获取设备和通道数据
     * @param treeType
     * @param currentGroupUuid
     * @param lastDataInfo
     * @param pageSize
     * @return
     * @throws BusinessException
     */
    List<DataInfo> getGroupTreePageData(int treeType, String currentGroupUuid, DataInfo lastDataInfo, int pageSize) throws BusinessException;

    /**
     * 获取根组织下的设备列表
     * @param treeType 树类型，1为实时视频树，2为回放树，3为告警查询树，4为录像下载树
     * @param groupUuid 设备所属Group的uuid 
     * @param startDevice  
     * @param pageSize  页大小
     * @return Group的分页子设备列表，分页展示,不包括它的任何子组织下的设备
     */
    List<DataInfo> getGroupTreeSiblingDevices(int treeType, String groupUuid, DeviceInfo startDevice, int pageSize) throws BusinessException;

    /**
     * 获取根组织下的通道列表
     * @param treeType 树类型，1为实时视频树，2为回放树，3为告警查询树，4为录像下载树
     * @param groupUuid 设备所属Group的uuid 
     * @param startChannel   
     * @param pageSize  页大小
     * @return Group的分页子通道列表，分页展示,不包括它的任何子组织下的通道
     */
    List<DataInfo> getGroupTreeSiblingChannels(int treeType, String groupUuid, ChannelInfo startChannel, int pageSize) throws BusinessException;

    /**
     * 获取分组信息
     * @param groupUuid <br>
     * 	“”，空串 <br>
     *  “-1”表示我的设备 <br>
     *  其他字符串为组织UUID，请参考（{@link GroupInfo#getUuid()}） <br>
     * @return
     * @throws BusinessException
     */
    GroupInfo getGroupInfo(String groupUuid) throws BusinessException;

    /**
     * 设置设备仅显示我的设备,此接口不在使用.
     * @param showMineGroup
     * @throws BusinessException
     */
    void setMineGroupEnable(boolean showMineGroup) throws BusinessException;

    /***
     * 支持分页的获取指定Group及其子Group下的可用模拟通道列表(没有前缀匹配)
     * @param groupUUID
     * 		“”，空串 <br>
     *  “-1”表示我的设备 <br>
     *  其他字符串为组织UUID，请参考（{@link GroupInfo#getUuid()}）
     * @param key 模糊搜索关键字
     * @param paramCategories 设备交互过滤参数，在这里无法实现分页逻辑,重要提醒：使用category查询通道时，不添加Sort查询
     * @throws BusinessException
     */
    List<ChannelInfo> searchGroupChannelsDepth(String groupUUID, String key, List<ChannelInfo.ChannelCategory> paramCategories) throws BusinessException;

    /**
     * 判断根组织是否加载成功
     * @throws BusinessException
     */
    boolean isRootGroupLoaded() throws BusinessException;
    /**
     * 获取指定设备所在组织的路径
     * @param deviceId 设备Id,设备Sncode
     * @return
     */
    List<String> getDeviceGroupPath(String deviceId) throws BusinessException;
    /**
     * 获取指定通道所在组织的路径
     * @param channelId 通道Id
     * @return
     */
    List<String> getChannelGroupPath(String channelId) throws BusinessException;
    /**
     * 获取指定组织的路径
     * @param groupUuid
     * @return
     */
    List<String> getGroupPath(String groupUuid) throws BusinessException;
    /**
     * 通道，组件树搜索
     * @param channelInfos  搜索获取的结果
     * @param treeType  组件树类型
     * @param currentGroupUuid  当前搜索的组件UUID
     * @param keyword  关键字
     * @param pageNo  页码
     * @param pageSize  页大小
     * @return  boolean 是否搜索完成
     * @throws BusinessException
     */
    boolean searchGroupTreeChannelsDepth(List<ChannelInfo> channelInfos,int treeType,String currentGroupUuid,final String keyword,
                                                 final int pageNo, final int pageSize) throws BusinessException;

    /**
     * 设备，组件树搜索
     * @param result 搜索获取的结果
     * @param treeType 组件树类型
     * @param currentGroupUuid  当前搜索的组件UUID
     * @param keyword 关键字
     * @param pageNo 页码
     * @param pageSize 页大小
     * @return 是否搜索完成
     * @throws BusinessException
     */
    boolean searchGroupTreeDevDepth(List<DataInfo> result,int treeType,String currentGroupUuid,final String keyword,
                                         final int pageNo, final int pageSize) throws BusinessException;
}
