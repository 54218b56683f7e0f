/*
 * Flattens a list of tree nodes into one list in which each given node is added in order and, for
 * group nodes, children fetched by an asynchronous group-tree request are appended later,
 * recursively, with the level raised by one at each step.
 */
package com.mm.dss.devicetree.organiztree.helper;

import android.os.Message;

import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleProxy;
import com.mm.dss.devicetree.organizecommon.OrganizHandler;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {
	private static List<DataInfo> list;

	public static List<DataInfo> getSortedNodes( List<DataInfo> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException
    {
		List<DataInfo> result = new ArrayList<DataInfo>();

        for(DataInfo node : datas)
        {
        	addNode(result, node, defaultExpandLevel, 1);
        }
		// The returned list holds only the given nodes at this point; children are appended to it
		// later, when the handlers run.
		return result;
	}

	public static List<DataInfo> filterVisibleNode(List<DataInfo> nodes)
	{
		List<DataInfo> result = new ArrayList<DataInfo>();
		// Copies every node into a new list in the same order.
		for (DataInfo node : nodes)
		{
				result.add(node);
		}
		return result;
	}

	/**
	 * Adds the node and, for group nodes (type 1), asynchronously loads and adds its children.
	 */
	private static void addNode( final List<DataInfo> nodes, final DataInfo node, final int defaultExpandLeval, final int currentLevel )
	{
		nodes.add(node);
			// Type 3 nodes end the walk, and types other than 1 and 3 are added without children.
			if (node.getNodeType() == 3)
		{
			return;
		}
	if (node.getNodeType() == 1){
		GroupModuleProxy.getInstance().asynGetVideoGroupTree(node.getUuid(), new OrganizHandler() {
			@Override
			public void handleBusiness(Message msg) {
				// The response goes into the shared static field, so each handler overwrites it
				// before looping over it.
				list = (List<DataInfo>)msg.obj;
				for (int i = 0;i < list.size();i++){
					addNode(nodes,list.get(i), defaultExpandLeval,currentLevel+1);
				}
			}
		});

	}
    }
}
