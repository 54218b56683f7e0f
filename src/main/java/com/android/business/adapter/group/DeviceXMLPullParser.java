/*
 * Streams the same kind of device tree XML with an XmlPullParser instead of building a document.
 * parse walks events to the end of the document, creates the organization at the Organization tag
 * and hands each Device start tag to readDevice. readDevice reads forward through nested UnitNodes
 * via readUnitNode until its own end tag. All the methods share one cursor, so each must leave it
 * on the closing tag it consumed. Selected device and channel attributes are passed through
 * Endecrypt.aes128Decrypt with Endecrypt.AES_KEY, and sortInfo elements are not read.
 */
package com.android.business.adapter.group;

import com.android.business.dpsdk.entity.DeviceTreeChannel;
import com.android.business.dpsdk.entity.DeviceTreeDevice;
import com.android.business.dpsdk.entity.DeviceTreeOrganization;
import com.android.business.dpsdk.entity.DeviceTreeUnitNodes;
import com.example.dhcommonlib.util.Endecrypt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceXMLPullParser {
    /**
     * Created only at the Organization start tag, so parse returns null when that tag is absent.
     */
    DeviceTreeOrganization organization;
    private final String TAG_ORG = "Organization";
    private final String TAG_DEVICES = "Devices";
    private final String TAG_DEVICE = "Device";
    private final String TAG_UNIT = "UnitNodes";
    private final String TAG_CHANNEL = "channel";

    /**
     * A Devices or Device tag that comes before Organization finds organization null and fails
     * with NullPointerException.
     */
    public DeviceTreeOrganization parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(inputStream, "utf-8");
        int eventType = xpp.getEventType();
        String nodeName;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xpp.getName();
                    if(nodeName.equals(TAG_ORG)){
                        organization = new DeviceTreeOrganization();
                    }else if(nodeName.equals(TAG_DEVICES)){
                        // Each Devices tag starts a new list, which discards devices collected
                        // under an earlier Devices element.
                        organization.orgDeviceList =  new ArrayList<>();
                    }else if(nodeName.equals(TAG_DEVICE)){
                        // A Device tag outside any Devices element is still collected, through a
                        // list created here on demand.
                        if(organization.orgDeviceList==null){
                            organization.orgDeviceList = new ArrayList<>();
                        }
                        // readDevice has already moved the cursor to this Device's end tag, so the
                        // next() below steps past it.
                        organization.orgDeviceList.add(readDevice(xpp));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xpp.next();
        }
        return organization;
    }

    /**
     * Called with the cursor on a Device start tag, it returns at the first end tag named Device.
     * On a parse or read error the exception is printed and the device built so far is returned,
     * and parse then continues from wherever the cursor stopped.
     */
    private DeviceTreeDevice readDevice(XmlPullParser xpp){
        DeviceTreeDevice device = new DeviceTreeDevice();
        readDeviceAttr(device,xpp);
        try {
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xpp.getName();
                        // Tags other than UnitNodes are not handled, but their children are still
                        // visited by this same loop.
                        if(nodeName.equals(TAG_UNIT)){
                            DeviceTreeUnitNodes unitNodes = readUnitNode(xpp);
                            if(device.unitNodesList==null){
                                device.unitNodesList = new ArrayList<>();
                            }
                            device.unitNodesList.add(unitNodes);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xpp.getName();
                        if(nodeName.equals(TAG_DEVICE)){
                            return device;
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  device;
    }

    /**
     * Follows the same pattern as readDevice one level down: it returns at the first end tag named
     * UnitNodes, and on an error it prints the exception and returns the partly filled unit.
     */
    private DeviceTreeUnitNodes readUnitNode(XmlPullParser xpp){
        DeviceTreeUnitNodes unitNodes = new DeviceTreeUnitNodes();
        readUnitNodeAttr(unitNodes,xpp);
        try {
            int eventType = xpp.next();
            while (eventType!=XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xpp.getName();
                        // readChannel does not move the cursor, so this loop reaches the channel's
                        // end tag later and ignores it because its name is not UnitNodes.
                        if(nodeName.equals(TAG_CHANNEL)){
                            DeviceTreeChannel channel = readChannel(xpp);
                            if(unitNodes.channelList==null){
                                unitNodes.channelList = new ArrayList<>();
                            }
                            unitNodes.channelList.add(channel);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xpp.getName();
                        if(nodeName.equals(TAG_UNIT)){
                            return unitNodes;
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unitNodes;
    }

    private DeviceTreeChannel readChannel(XmlPullParser xpp){
        DeviceTreeChannel channel = new DeviceTreeChannel();
        readChannelAttr(channel,xpp);
        return channel;
    }

    /**
     * getAttributeValue yields null for an absent attribute; those fields stay null and are
     * skipped by the decryption below.
     */
    private  void readDeviceAttr(DeviceTreeDevice device,XmlPullParser xpp){
        device.id = xpp.getAttributeValue("","id");
        device.type =  xpp.getAttributeValue("","type");
        device.name =  xpp.getAttributeValue("","name");
        device.manufacturer = xpp.getAttributeValue("","manufacturer");
        device.ip =  xpp.getAttributeValue("","ip");
        device.port = xpp.getAttributeValue("","port");
        device.deviceIp = xpp.getAttributeValue("","deviceIp");
        device.devicePort = xpp.getAttributeValue("","devicePort");
        device.callNumber = xpp.getAttributeValue("","callNumber");
        device.status = xpp.getAttributeValue("","status");
        device.registDeviceCode = xpp.getAttributeValue("","registDeviceCode");
        device.loginType = xpp.getAttributeValue("","loginType");
        device.rights = xpp.getAttributeValue("","rights");
        // 使用key对加密的属性进行解密
        if(device.name!=null){
            // Only name, ip, port, deviceIp and devicePort are decrypted. Each is replaced by the
            // toString of the decryption result for its default-charset bytes, and the other
            // device attributes are stored as read.
            device.name =  Endecrypt.aes128Decrypt(device.name.getBytes(),Endecrypt.AES_KEY).toString();
        }
        if(device.ip!=null){
            device.ip =  Endecrypt.aes128Decrypt(device.ip.getBytes(),Endecrypt.AES_KEY).toString();
        }
        if(device.port!=null){
            device.port =  Endecrypt.aes128Decrypt(device.port.getBytes(),Endecrypt.AES_KEY).toString();
        }
        if(device.deviceIp!=null){
            device.deviceIp =  Endecrypt.aes128Decrypt(device.deviceIp.getBytes(),Endecrypt.AES_KEY).toString();
        }
        if(device.devicePort!=null){
            device.devicePort =  Endecrypt.aes128Decrypt(device.devicePort.getBytes(),Endecrypt.AES_KEY).toString();
        }
    }

    private void readUnitNodeAttr(DeviceTreeUnitNodes unitNodes,XmlPullParser xpp){
        // A missing type leaves the field at its default value, and a non-numeric type is ignored.
        // The dom4j parser instead stops parsing on a non-numeric type.
        String tmp ="";
        tmp = xpp.getAttributeValue("","type");
        if(tmp!=null){
            try {
                unitNodes.type = Integer.parseInt(tmp);
            }catch (NumberFormatException e){

            }
        }
        unitNodes.index = xpp.getAttributeValue("","index");
        unitNodes.channelnum = xpp.getAttributeValue("","channelnum");
        unitNodes.subType = xpp.getAttributeValue("","subType");
        unitNodes.streamType = xpp.getAttributeValue("","streamType");
        unitNodes.zeroChnEncode = xpp.getAttributeValue("","zeroChnEncode");
    }

    private void readChannelAttr(DeviceTreeChannel channel,XmlPullParser xpp){
        channel.id = xpp.getAttributeValue("","id");
        channel.name = xpp.getAttributeValue("","name");
        channel.alarmType = xpp.getAttributeValue("","alarmType");
        channel.alarmLevel = xpp.getAttributeValue("","alarmLevel");
        channel.cameraType = xpp.getAttributeValue("","cameraType");
        channel.channelType = xpp.getAttributeValue("","channelType");
        // The status value is read from the attribute named Status with a capital S, and the
        // lookup is case-sensitive.
        channel.status = xpp.getAttributeValue("","Status");
        channel.rights = xpp.getAttributeValue("","rights");
        channel.latitude = xpp.getAttributeValue("","latitude");
        channel.longitude = xpp.getAttributeValue("","longitude");
        channel.cameraFunctions = xpp.getAttributeValue("","cameraFunctions");
        channel.channelSN = xpp.getAttributeValue("","channelSN");
        channel.height = xpp.getAttributeValue("","height");
        // Only the channel name is decrypted; every other channel attribute is stored as read.
        if(channel.name!=null){
            channel.name =  Endecrypt.aes128Decrypt(channel.name.getBytes(),Endecrypt.AES_KEY).toString();
        }
    }
}
