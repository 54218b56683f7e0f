/*
 * Turns the parsed organization tree into a flat list of groups. getGroupList picks a root
 * department, then recursionDepartment walks the tree depth first and sorts each sibling list by
 * sort. Each department is emitted as an InnerGroup before its children and linked to its parent
 * coding.
 */
package com.android.business.dpsdk.entity;

import android.text.TextUtils;

import com.android.business.entity.GroupInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析组织结果信息
 * 
 * 
 */
@XStreamAlias("Organization")
public class Organization {

	@XStreamAsAttribute
	public String modifytime;

	@XStreamImplicit
	public List<OrgTreeDepartment> departmentList;

	/**
	 * Coding that is skipped when choosing the root department.
	 */
	public static final String BASE_ROOT_CODING = "001";
	/**
	 * Each coding level adds this many characters, so a parent coding is the child's coding minus
	 * its last three.
	 */
	public static final int BASE_GROUP_CODEING_LENGTH = 3;

	private OrgTreeDepartment getRootDepartment() {
		OrgTreeDepartment rootDepartment = null;
		// Picks the first top-level department whose coding is not "001"; if all are "001", the
		// first one is used. The result is null when the list is null or empty.
		if (departmentList != null && departmentList.size() > 0) {
			for (OrgTreeDepartment item : departmentList) {
				if (BASE_ROOT_CODING.equals(item.coding)) {
					continue;
				}
				rootDepartment = item;
				break;
			}
			if (rootDepartment == null) {
				rootDepartment = departmentList.get(0);
			}
		}
		return rootDepartment;
	}

	public List<InnerGroup> getGroupList() {
		List<InnerGroup> groupList = null;
		OrgTreeDepartment rootDepartment = getRootDepartment();
		if (rootDepartment == null) {
			return groupList;
		} else {
			groupList = new ArrayList<InnerGroup>();
		}
		// A one-element list lets the root go through the same sorting and conversion as any child
		// level, with no parent coding.
		List<OrgTreeDepartment> departmentList = new ArrayList<OrgTreeDepartment>() {
			{
				add(rootDepartment);
			}
		};
		recursionDepartment(groupList, departmentList, null);
		return groupList;
	}

	private void recursionDepartment(List<InnerGroup> groupList, List<OrgTreeDepartment> parentDepartmentList,
			String parentCoding) {
		if (parentDepartmentList == null) {
			return;
		}
		// Sorts in place, so the department's own child list is reordered too.
		Collections.sort(parentDepartmentList);
		for (OrgTreeDepartment item : parentDepartmentList) {
			InnerGroup group = new InnerGroup();
			GroupInfo groupInfo = new GroupInfo();
			if (!TextUtils.isEmpty(item.coding)) {
				groupInfo.setUuid(item.coding);
			}
			groupInfo.setSort(item.sort);
			groupInfo.setGroupId(item.coding);
			groupInfo.setGroupName(item.name);
			// Only the root, which gets no parent coding, derives one from its own coding:
			// "001002" gives "001". A coding of three characters or fewer leaves it null.
			if (TextUtils.isEmpty(parentCoding)) {
				if (item.coding.length() > BASE_GROUP_CODEING_LENGTH) {
					parentCoding = item.coding.substring(0, item.coding.length() - BASE_GROUP_CODEING_LENGTH);
				}
			}
			groupInfo.setGroupParentId(parentCoding);
			groupInfo.setChannelList(item.getChannelIdList());
			groupInfo.setDevList(item.getDeviceIdList());
			// hasChild is set only when children exist; otherwise it keeps GroupInfo's default.
			if (item.departmentList != null && item.departmentList.size() > 0) {
				groupInfo.setHasChild(true);
			}
			group.setGroupInfo(groupInfo);
			group.setDeviceIdList(item.getDeviceIdList());
			groupList.add(group);
			// Recurses into the children with this department's coding as their parent, which
			// gives pre-order output.
			recursionDepartment(groupList, item.departmentList, item.coding);
		}
	}

	/**
	 * Pairs a group's info with its device id list.
	 */
	public static class InnerGroup {
		public GroupInfo groupInfo;

		public GroupInfo getGroupInfo() {
			return groupInfo;
		}

		public void setGroupInfo(GroupInfo groupInfo) {
			this.groupInfo = groupInfo;
		}

		public List<String> deviceIdList;

		public List<String> getDeviceIdList() {
			return deviceIdList;
		}

		public void setDeviceIdList(List<String> deviceIdList) {
			this.deviceIdList = deviceIdList;
		}

	}

}
