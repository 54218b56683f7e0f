/*
 * Holds a map from group id to a list of child id strings, with every map access serialized on one
 * shared lock object. Callers fill it with put or addToGroupValueList, query it by group or by
 * child, and page through several groups by feeding the index returned by getGroupValuesToPageList
 * into the next call for the next group. get returns a copy, but getValueNotCopy returns the
 * stored list itself, which the paging method then reads outside the lock. put stores the caller's
 * list reference.
 */
package com.android.business.group;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupBaseChildManager {
    private HashMap<String, List<String>> mGroupChildMap = new HashMap<String, List<String>>();
    /**
     * A zero-length array used only as the monitor for every synchronized block in this class.
     */
    byte[] threadLock = new byte[0];

    public boolean put(String groupId, List<String> childlist) {
        boolean result = false;
        // A null or empty group id, or a null or empty list, leaves the map untouched and returns
        // false. Any existing entry for the id is replaced.
        if (!TextUtils.isEmpty(groupId) && childlist != null && childlist.size() != 0) {
            synchronized (threadLock) {
                mGroupChildMap.put(groupId, childlist);
                result = true;
            }
        }
        return result;
    }

    public List<String> get(String key) {
        // Always returns a new list, empty when the key is absent, so changes to it never reach
        // the map.
        List<String> childList = new ArrayList<>();
        List<String> temp;
        synchronized (threadLock) {
            temp = mGroupChildMap.get(key);
        }
        if (temp != null)
            childList.addAll(temp);
        return childList;
    }

    public  List<String> getAllValues(){
          // Values are concatenated in HashMap iteration order, which is not defined, and
          // duplicates across groups are kept.
          LinkedList<String> values = new LinkedList<String>();
          synchronized (threadLock){
              Iterator iterator = mGroupChildMap.entrySet().iterator();
              while (iterator.hasNext()){
                  Map.Entry<String,List<String>> entry = (Map.Entry<String, List<String>>) iterator.next();
                  List<String> elements = entry.getValue();
                  values.addAll(elements);
              }
              return values;
          }
    }

    public List<String> getValueNotCopy(String key){
        synchronized (threadLock){
            return mGroupChildMap.get(key);
        }
    }

    public boolean containsKey(String key){
        synchronized (threadLock){
            return mGroupChildMap.containsKey(key);
        }
    }

    // Appends the part of this group's values that falls inside the page [start, start + count)
    // and returns the running index after this group.
    public int getGroupValuesToPageList(String nvrId, int currentIndex,int start, int count , List<String> devPutList) {
        // Starts at the running index of this group's first value. It is returned unchanged when
        // the group is missing or empty.
        int pointPos = currentIndex;
        if(containsKey(nvrId)){
             List<String> devices = getValueNotCopy(nvrId);
             if (null != devices && devices.size() > 0) {
                 int groupDevCount = devices.size();
                 if (currentIndex < start) {
                     // The group starts before the page. Example: currentIndex 3, start 5, count
                     // 10 and 4 values gives begin 2 and end min(12, 4) = 4, adds values 2 and 3,
                     // and returns 3 + 4 = 7.
                     if ((currentIndex + groupDevCount) >= start) {
                         int groupDevBegin = start - currentIndex;
                         int groupDevEnd = (groupDevBegin + count) < groupDevCount ? (groupDevBegin + count) : groupDevCount;
                         devPutList.addAll(devices.subList(groupDevBegin, groupDevEnd));
                         int pages = groupDevEnd;
                         pointPos += pages;
                     } else {
                         // The whole group lies before the page, so only the running index moves
                         // past it.
                         pointPos += groupDevCount;
                     }

                 } else {
                     // The group starts inside the page. If currentIndex is already at or past
                     // start + count, nothing is added and the index is returned unchanged.
                     if (currentIndex >= start && currentIndex < (start + count)) {
                          // The end is the remaining room in the page, capped at the group size.
                          // For example, currentIndex 7, start 5, count 10 leaves room 8, and 4
                          // values gives end 4 and index 11.
                          int groupDevEnd = (start + count - currentIndex) > devices.size()? devices.size() : start + count - currentIndex;
                         devPutList.addAll(devices.subList(0, groupDevEnd));
                         pointPos += groupDevEnd;
                     }
                 }

             }
        }
        return pointPos;
    }

    public void clear() {
        synchronized (threadLock) {
            mGroupChildMap.clear();
        }
    }

    public boolean remove(String key) {
        synchronized (threadLock) {
            // True only when the key was mapped to a non-null list.
            return mGroupChildMap.remove(key) != null;
        }
    }

    public boolean delGroupValueListElement(String groupKey,String valueElement){
        synchronized (threadLock){
            boolean result = false;
            List<String> devIdList = mGroupChildMap.get(groupKey);
            if(devIdList != null){
                // Removes only the first matching entry. The result is false when the group is
                // absent or the value is not in it.
                result = devIdList.remove(valueElement);
            }
            return result;
        }
    }

    public boolean addToGroupValueList(String groupKey,String valueElement){
        synchronized (threadLock){
            List<String> nodeIdList = mGroupChildMap.get(groupKey);
            // A missing group gets a new list. Values are appended even when they are already
            // present, and the result is always true.
            if(nodeIdList == null){
                nodeIdList = new ArrayList<String>();
            }
            nodeIdList.add(valueElement);
            mGroupChildMap.put(groupKey,nodeIdList);
            return true;
        }
    }

    public boolean containValueElement(String groupKey,String elementValue){
        synchronized (threadLock){
            boolean result = false;
            List<String> nodeIdList = mGroupChildMap.get(groupKey);
            if(nodeIdList != null){
                result = nodeIdList.contains(elementValue);
            }
            return result;
        }
    }

    public String getGroupIdByValueElement(String valueElement){
      synchronized (threadLock){
          // Returns an empty string when no group holds the value. If several groups do, the first
          // one met in HashMap order wins.
          String groupId = "";
          Iterator iterator = mGroupChildMap.entrySet().iterator();
          while (iterator.hasNext()){
              Map.Entry<String,List<String>> entry = (Map.Entry<String, List<String>>) iterator.next();

              List<String> elements = entry.getValue();
              if(elements.contains(valueElement)){
                  groupId = entry.getKey();
                  break;
              }
          }
          return groupId;
      }
    }

    public boolean isTotalLargeElements(int maxElements){
        synchronized (threadLock){
            boolean result = false;
            int count = 0;
            Iterator iterator = mGroupChildMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,List<String>> entry = (Map.Entry<String, List<String>>) iterator.next();
                List<String> elements = entry.getValue();
                count+= elements.size();
                // The test is strictly greater than: with maxElements 5 and a total of exactly 5,
                // the result is false. Summing stops at the first group that pushes the total past
                // the limit.
                if(count > maxElements){
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Totals the sizes of all lists, counting duplicates and repeats across groups.
     */
    public int getSize(){
        synchronized (threadLock){
            int count = 0;
            Iterator iterator = mGroupChildMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,List<String>> entry = (Map.Entry<String, List<String>>) iterator.next();
                List<String> elements = entry.getValue();
                count+= elements.size();
            }
            return count;
        }
    }
}
