/*
 * Parses organization XML as a stream of pull events into an Organization of nested departments.
 * parser walks the events, creates the Organization at its start tag and hands each top-level
 * Department start to readDepartment. readDepartment consumes events up to that department's own
 * end tag, recursing for nested departments and collecting Device and Channel ids. An Organization
 * start tag must come before any Department, because readDepartment adds top-level departments to
 * the organization field. Department names are decrypted with Endecrypt.aes128Decrypt as they are
 * read.
 */
package com.android.business.adapter.group;

import android.support.annotation.NonNull;

import com.android.business.dpsdk.entity.OrgTreeChannel;
import com.android.business.dpsdk.entity.OrgTreeDepartment;
import com.android.business.dpsdk.entity.OrgTreeDevice;
import com.android.business.dpsdk.entity.Organization;
import com.example.dhcommonlib.util.Endecrypt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GroupXMLPullParser {
    private final String TAG_ORG = "Organization";
    private final String TAG_DEP = "Department";
    private final String TAG_DEV = "Device";
    private final String TAG_CHANNEL = "Channel";
    /**
     * Set at the Organization start tag and returned at end of document; null if that tag never
     * appears.
     */
    private Organization organization;
    public Organization parser(InputStream inStream)
            throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        // The bytes are decoded as UTF-8.
        xpp.setInput(inStream, "utf-8");
        int eventType = xpp.getEventType();
        while (true) {
            switch (eventType) {
            // 文档结束事件
            case XmlPullParser.END_DOCUMENT:
                return organization;

            // 开始元素事件,
            case XmlPullParser.START_TAG:
                String name = xpp.getName();
                if (name.equals(TAG_ORG)) {
                    organization = new Organization();
                } else if (name.equals(TAG_DEP)) {
                     // readDepartment returns positioned on the Department's end tag, so the
                     // next() below resumes after its whole subtree and nested departments never
                     // reach this loop.
                     readDepartment(null, xpp);
                }
                break;
            }
            eventType = xpp.next();
        }
    }

    void readDepartment(OrgTreeDepartment parent , XmlPullParser xpp) throws XmlPullParserException, IOException {
        OrgTreeDepartment department = new OrgTreeDepartment();
        readDepartmentAtr(department, xpp);

        // A department is attached before its contents are read, so departments appear in the
        // order of their start tags; lists are created on first use.
        if (parent == null) {
            if (organization.departmentList == null) {
                organization.departmentList = new ArrayList<>();
            }
            organization.departmentList.add(department);
        } else {
            if (parent.departmentList == null) {
                parent.departmentList = new ArrayList<>();
            }
            parent.departmentList.add(department);
        }

        // Trace: for <Department><Device id="d1"/><Department/></Department>, d1 is added, the
        // inner call consumes up to the inner end tag, and the next Department end tag ends this
        // call. Device and Channel end tags are ignored.
        int eventType = xpp.next();
        while (true) {
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    String endTagName = xpp.getName();
                    if (endTagName.equals(TAG_DEP)) {
                        return;
                    }
                    break;
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();
                    if (name.equals(TAG_DEP)) {
                        readDepartment(department, xpp);
                    } else if (name.equals(TAG_CHANNEL)) {
                        OrgTreeChannel channel = new OrgTreeChannel();
                        readChannelAttr(channel, xpp);
                        if (department != null) {
                            if (department.channelList == null) {
                                department.channelList = new ArrayList<>();
                            }
                            department.channelList.add(channel);
                        }
                    }  else if (name.equals(TAG_DEV)) {
                        OrgTreeDevice device = new OrgTreeDevice();
                        readDeviceAtr(device, xpp);
                        if (department != null) {
                            if (department.deviceList == null) {
                                department.deviceList = new ArrayList<>();
                            }
                            department.deviceList.add(device);
                        }
                    }
                    break;
                // Text and other events are skipped.
                default:
            }
            eventType = xpp.next();
        }
    }

    void readDepartmentAtr(@NonNull OrgTreeDepartment department, XmlPullParser xmlPullParser){
        // The empty namespace matches plain attributes; absent ones give null.
        department.coding = xmlPullParser.getAttributeValue("", "coding");
        department.name = xmlPullParser.getAttributeValue("", "name");
        if(department.name != null) {
            // Only the name is decrypted, from the attribute string's bytes with
            // Endecrypt.AES_KEY; coding is kept as read.
            department.name = Endecrypt.aes128Decrypt(department.name.getBytes(), Endecrypt.AES_KEY);
        }
    }

    void readDeviceAtr(@NonNull OrgTreeDevice device, XmlPullParser xmlPullParser) {
        // A device keeps only its id.
        device.id = xmlPullParser.getAttributeValue("", "id");
    }

    void readChannelAttr(@NonNull OrgTreeChannel channel, XmlPullParser xmlPullParser) {
        // Likewise, a channel keeps only its id.
        channel.id = xmlPullParser.getAttributeValue("", "id");
    }
}
