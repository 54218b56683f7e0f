/*
 * Serves group and device queries from one shared instance. queryGroupInfo and queryGroup fetch an
 * organization XML string from GeneralManager.getOrgXMLSnapShot and parse it with
 * GroupXMLPullParser. queryGroup also records each group's device ids in deviceMap.
 * getDeviceList(String) reads that map, so it finds nothing for a group until queryGroup has
 * listed it, and passes the ids to getDeviceList(List), which fetches device XML and parses it
 * with DeviceXMLPullParser. getDeviceListByChannelList reaches the same path by turning channel
 * ids into device ids.
 */
package com.android.business.adapter.group;

import android.text.TextUtils;
import android.util.Log;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.dpsdk.GeneralManager;
import com.android.business.dpsdk.PtzNativeManager;
import com.android.business.dpsdk.entity.DeviceTreeOrganization;
import com.android.business.dpsdk.entity.LoadDevicesResp;
import com.android.business.dpsdk.entity.Organization;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;
import com.example.dhcommonlib.log.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Group data adapter implementation.
 */
public class GroupDataAdapterImpl implements GroupDataAdapterInterface {
    private final String TAG = getClass().getSimpleName();
    /**
     * Maps a group id to its device ids. Only queryGroup fills it and only getDeviceList(String)
     * reads it; a later query of the same group overwrites its entry, and nothing here removes
     * entries. Hashtable synchronizes each call and rejects null keys and values, which is why
     * queryGroup checks both before put.
     */
    private Map<String, List<String>> deviceMap = new Hashtable<>();

    private GroupDataAdapterImpl() {

    }

    /**
     * Returns the one instance held by Instance; the holder is initialized on first use, and the
     * JVM runs that initialization once.
     */
    public static GroupDataAdapterImpl getInstance() {
        return Instance.instance;
    }

    static class Instance {
        static GroupDataAdapterImpl instance = new GroupDataAdapterImpl();
    }

    @Override
    public GroupInfo queryGroupInfo(String groupId) throws BusinessException {
        // A null id falls back to "001", the same default queryGroup uses.
        groupId = (groupId == null ? "001" : groupId);
        LogHelper.i(TAG, "query group info begin");
        // Passes 1 as the last argument where queryGroup passes -1; a null reply is error 7.
        String xml = GeneralManager.getOrgXMLSnapShot(groupId, 0, 1);
        if (xml == null) {
            throw new BusinessException(7);
        }
        LogHelper.i(TAG, "query group info result ok");
        InputStream in = new ByteArrayInputStream(xml.getBytes());
        GroupXMLPullParser parser = new GroupXMLPullParser();
        Organization org = null;
        // Parse failures are only printed, leaving org null so they surface as error 12.
        try {
            org = parser.parser(in);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.i(TAG, "parse group result ok");

        if (org == null) {
            throw new BusinessException(12);
        }

        List<Organization.InnerGroup> g = org.getGroupList();
        if (g == null || g.size() == 0) {
            throw new BusinessException(10);
        }

        // Only the first parsed group is returned, even if the snapshot holds more.
        return g.get(0).getGroupInfo();
    }

    @Override
    public List<GroupInfo> queryGroup(String groupId) throws BusinessException {
        // Stays null, not an empty list, when parsing fails or no groups come back; only a missing
        // snapshot throws (error 10).
        List<GroupInfo> listGroup = null;
        groupId = (groupId == null ? "001" : groupId);
        LogHelper.i(TAG, "query group begin");
        String xml = GeneralManager.getOrgXMLSnapShot(groupId, 0, -1);
        if (xml == null) {
            throw new BusinessException(10);
        }
        LogHelper.i(TAG, "query group result ok");
        InputStream in = new ByteArrayInputStream(xml.getBytes());
        GroupXMLPullParser parser = new GroupXMLPullParser();
        Organization org = null;
        try {
            org = parser.parser(in);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.i(TAG, "parse group result ok");
        if (org != null) {
            List<Organization.InnerGroup> g = org.getGroupList();
            if (g != null && g.size() != 0) {
                listGroup = new ArrayList<>();
                // Groups with null info are skipped; the rest are returned in parse order.
                for (Organization.InnerGroup group : g) {
                    GroupInfo info = group.getGroupInfo();
                    if (info != null) {
                        listGroup.add(group.getGroupInfo());
                        // Caching here is what lets getDeviceList(String) resolve this group
                        // later.
                        if (info.getGroupId() != null && group.getDeviceIdList() != null) {
                            deviceMap.put(info.getGroupId(), group.getDeviceIdList());
                        }
                    }
                }
            }
        }
        return listGroup;
    }

    @Override
    public DeviceWithChannelList getDeviceList(String groupId)
            throws BusinessException {
        List<String> listDeviceId;
        // A null or empty id means all groups: the union of every cached list.
        if (TextUtils.isEmpty(groupId)) {
            // no group given: collect the devices of all groups
            HashSet<String> resultSet = new HashSet<>();
            Set<Map.Entry<String, List<String>>> set = deviceMap.entrySet();
            Iterator<Map.Entry<String, List<String>>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> me = iterator.next();
                List<String> value = me.getValue();
                // The set drops devices shared by several groups, e.g. lists [a,b] and [b,c] give
                // {a,b,c}, in no fixed order.
                resultSet.addAll(value);
            }
            listDeviceId = new ArrayList<>(resultSet);
        } else {
            // An unknown or not yet queried group gives null here, and the overload then returns
            // null.
            listDeviceId = deviceMap.get(groupId);
        }
        DeviceWithChannelList deviceList = getDeviceList(listDeviceId);
        return deviceList;
    }

    @Override
    public DeviceWithChannelList getDeviceList(List<String> deviceList)
            throws BusinessException {
        DeviceWithChannelList devices = null;
        // A null list skips all work and returns null.
        if (deviceList != null) {
            Log.i(TAG, "getDeviceList size = " + deviceList.size());
            String ids = "";
            // Builds a comma-joined id string, e.g. [d1, d2] gives "d1,d2," and then "d1,d2" once
            // the trailing comma is cut; an empty list stays "" and is still sent.
            for (String id : deviceList) {
                ids += id + ",";
            }
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.lastIndexOf(","));
            }
            LoadDevicesResp resp = GeneralManager.getDevicesInfoXML(ids);
            // A nonzero result is mapped through ErrorCodeConvertor before throwing.
            if (resp.result != 0) {
                LogHelper.d(TAG, "load device failed");
                throw new BusinessException(
                        ErrorCodeConvertor.convert(resp.result));
            }
            String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
            // Only a reply longer than the bare XML declaration is parsed; otherwise devices stays
            // null.
            if (!(resp.xml == str) && resp.xml.length() > str.length()) {
                Log.i(TAG, "parse device xml begin");
                InputStream in = new ByteArrayInputStream(resp.xml.getBytes());
                DeviceXMLPullParser parser = new DeviceXMLPullParser();
                DeviceTreeOrganization dto = null;
                // Parse errors are printed only; a null result becomes error 12 below.
                try {
                    dto = parser.parse(in);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "parse device xml end");
                try {
                    // The stream is closed before the null check, so it is released on the error
                    // path too.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (dto == null) {
                    throw new BusinessException(12);
                }
                devices = dto.getDeviceListWithChannels();
            }
        }
        return devices;
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(
            List<String> channelList) throws BusinessException {
        // A null or empty list is error 10, unlike getDeviceList(List), which returns null for
        // null input.
        if (channelList == null || channelList.size() == 0) {
            throw new BusinessException(10);
        } else {
            // channel ids have the form "<deviceId>$..."
            HashSet<String> devIdSet = new HashSet<>();
            for (String chanelId : channelList) {
                int indexDollar = chanelId.indexOf("$");
                // Needs a '$' after at least one character: "dev1$1$0$3" gives "dev1", while
                // "dev1" or "$1" is skipped. If every id is skipped, an empty list goes on to
                // getDeviceList.
                if (indexDollar > 0) {
                    devIdSet.add(chanelId.substring(0, indexDollar));
                }
            }

            ArrayList<String> devIdList = new ArrayList<>(devIdSet);
            return getDeviceList(devIdList);
        }
    }

    @Override
    public void queryChannelStatus(String devId, int channelNum)
            throws BusinessException {
        // Delegates to PtzNativeManager and returns nothing to the caller.
        PtzNativeManager.queryChannelStatus(devId, channelNum);
    }

}
