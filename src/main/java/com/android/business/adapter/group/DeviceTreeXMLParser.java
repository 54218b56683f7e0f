/*
 * Builds a DeviceTreeOrganization from device tree XML with dom4j. parse reads the whole document
 * into memory, then treeWalk visits each Device under the root's Devices element, and per-level
 * helpers copy known attributes and descend into UnitNodes, channel and sortInfo children. The
 * result is held in the organization field, which each walk replaces, so one parser instance keeps
 * only the last result. Attribute values are stored as strings, except the unit type and the
 * sortInfo sort, which are parsed as integers.
 */
package com.android.business.adapter.group;

import com.android.business.dpsdk.entity.DeviceTreeChannel;
import com.android.business.dpsdk.entity.DeviceTreeDevice;
import com.android.business.dpsdk.entity.DeviceTreeOrganization;
import com.android.business.dpsdk.entity.DeviceTreeSortInfo;
import com.android.business.dpsdk.entity.DeviceTreeUnitNodes;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class  DeviceTreeXMLParser {
    /**
     * Set by treeWalk and returned by parse; it stays null until a document has been walked.
     */
    DeviceTreeOrganization organization;

    /**
     * Reading failures surface as DocumentException. The returned organization has a null device
     * list when the root has no Devices child or that child has no Device children.
     */
    public DeviceTreeOrganization parse(InputStream inputStream) throws DocumentException {
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document document = reader.read(inputStream);
        this.treeWalk(document);
        return organization;
    }

    public void treeWalk(Document document) {
        // A fresh organization is created before any checks, so a document without Devices yields
        // an empty organization rather than the result of an earlier call.
        organization = new DeviceTreeOrganization();
        // 获取根节点
        Element rootElement = document.getRootElement();
        // 获取根节点下名为Devices的子节点
        Element devicesEle = rootElement.element("Devices");
        if(devicesEle==null){
            return;
        }
        // 获取所有子节点，返回是List<Element>，名字叫Device
        List<Element> deviceList = devicesEle.elements("Device");
        // Only direct Device children of Devices are read, and the list is sized to their count.
        if(deviceList!=null&&deviceList.size()>0){
            organization.orgDeviceList = new ArrayList<>(deviceList.size());
            for (Element deviceEle : deviceList) {
                DeviceTreeDevice deviceTreeDevice = readDeviceTreeDevice(deviceEle);
                if(deviceTreeDevice!=null){
                    organization.orgDeviceList.add(deviceTreeDevice);
                }
            }
        }
    }

    /**
     * Attributes are read first, then the UnitNodes and sortInfo children; each list stays null
     * when there are no such children.
     */
    public DeviceTreeDevice readDeviceTreeDevice(Element element) {
        DeviceTreeDevice deviceTreeDevice = new DeviceTreeDevice();
        readDeviceAttribute(element,deviceTreeDevice);
        List<Element> unitList = element.elements("UnitNodes");
        if(unitList!=null&&unitList.size()>0){
            deviceTreeDevice.unitNodesList = new ArrayList<>(unitList.size());
            for (Element unitListEle : unitList) {
                DeviceTreeUnitNodes nodes = readUnitNode(unitListEle);
                deviceTreeDevice.unitNodesList.add(nodes);
            }
        }
        List<Element> sortInfoList = element.elements("sortInfo");
        if(sortInfoList!=null&&sortInfoList.size()>0){
            deviceTreeDevice.sortInfoList = new ArrayList<>(sortInfoList.size());
            for(Element sortInfoEle:sortInfoList){
                DeviceTreeSortInfo sortInfo = readSortInfo(sortInfoEle);
                deviceTreeDevice.sortInfoList.add(sortInfo);
            }
        }
        return deviceTreeDevice;
    }

    /**
     * Attribute names are matched case-sensitively and unrecognised names are ignored, so an
     * attribute spelled Id, for example, would be skipped.
     */
    void readDeviceAttribute(Element deviceEle,DeviceTreeDevice deviceTreeDevice){
        Iterator<Attribute> iterator = deviceEle.attributeIterator();
        while (iterator.hasNext()) {// attribute为属性
            Attribute attribute = iterator.next();
            String name = attribute.getName();// 获取属性名字
            String value = attribute.getValue();// 获取属性值
            if(name.equals("id")){
                deviceTreeDevice.id = value;
            }else  if(name.equals("type")){
                deviceTreeDevice.type = value;
            }else  if(name.equals("name")){
                deviceTreeDevice.name = value;
            }else  if(name.equals("manufacturer")){
                deviceTreeDevice.manufacturer = value;
            }else  if(name.equals("ip")){
                deviceTreeDevice.ip = value;
            }else  if(name.equals("port")){
                deviceTreeDevice.port = value;
            }else  if(name.equals("deviceIp")){
                deviceTreeDevice.deviceIp = value;
            }else  if(name.equals("devicePort")){
                deviceTreeDevice.devicePort = value;
            }else  if(name.equals("callNumber")){
                deviceTreeDevice.callNumber = value;
            }else  if(name.equals("status")){
                deviceTreeDevice.status = value;
            }else  if(name.equals("registDeviceCode")){
                deviceTreeDevice.registDeviceCode = value;
            }else  if(name.equals("loginType")){
                deviceTreeDevice.loginType = value;
            }else  if(name.equals("rights")){
                deviceTreeDevice.rights = value;
            }
        }
    }

    /**
     * Only channel children are read, so a unit without them keeps a null channel list.
     */
    private DeviceTreeUnitNodes readUnitNode(Element element) {
        DeviceTreeUnitNodes unitNodes = new DeviceTreeUnitNodes();
        readUnitAttr(element,unitNodes);
        List<Element> channelList = element.elements("channel");
        if(channelList!=null&&channelList.size()>0){
            unitNodes.channelList = new ArrayList<>(channelList.size());
            for (Element channelEle : channelList) {
                DeviceTreeChannel channel = readChannel(channelEle);
                unitNodes.channelList.add(channel);
            }
        }
        return unitNodes;
    }

    private void readUnitAttr(Element element,DeviceTreeUnitNodes unitNodes) {
        Iterator<Attribute> iterator = element.attributeIterator();
        while (iterator.hasNext()){
            Attribute attribute = iterator.next();
            String name = attribute.getName();
            String value = attribute.getValue();
            if(name.equals("type")){
                // A non-numeric type throws NumberFormatException up through parse and stops the
                // whole document. The other attributes are copied as text.
                unitNodes.type =Integer.parseInt(value);
            }else  if(name.equals("index")){
                unitNodes.index = value;
            }else  if(name.equals("channelnum")){
                unitNodes.channelnum = value;
            }else  if(name.equals("subType")){
                unitNodes.subType = value;
            }else  if(name.equals("streamType")){
                unitNodes.streamType = value;
            }else  if(name.equals("zeroChnEncode")){
                unitNodes.zeroChnEncode = value;
            }
        }
    }

    private  DeviceTreeSortInfo readSortInfo(Element element){
        DeviceTreeSortInfo sortInfo = new DeviceTreeSortInfo();
        // attributeValue returns null for a missing attribute. A missing coding is then stored as
        // null, but a missing or non-numeric sort makes Integer.parseInt throw
        // NumberFormatException.
        String coding = element.attributeValue("coding");
        String sort = element.attributeValue("sort");
        sortInfo.coding = coding;
        sortInfo.sort = Integer.parseInt(sort);
        return  sortInfo;
    }

    /**
     * Channels carry their own sortInfo children, read with the same helper used for device-level
     * ones.
     */
    private DeviceTreeChannel readChannel(Element element){
        DeviceTreeChannel channel = new DeviceTreeChannel();
        readChannelAttr(element,channel);
        List<Element> sortInfoList = element.elements("sortInfo");
        if(sortInfoList!=null&&sortInfoList.size()>0){
            channel.sortInfoList = new ArrayList<>(sortInfoList.size());
            for(Element sortInfoEle:sortInfoList){
                DeviceTreeSortInfo sortInfo = readSortInfo(sortInfoEle);
                channel.sortInfoList.add(sortInfo);
            }
        }
        return channel;
    }

    private  void readChannelAttr(Element element,DeviceTreeChannel channel){
        Iterator<Attribute> iterator = element.attributeIterator();
        while (iterator.hasNext()){
            Attribute attribute = iterator.next();
            String name = attribute.getName();
            String value = attribute.getValue();
            if(name.equals("id")){
                channel.id = value;
            }else  if(name.equals("name")){
                channel.name = value;
            }if(name.equals("alarmType")){
                channel.alarmType = value;
            }else  if(name.equals("alarmLevel")){
                channel.alarmLevel = value;
            }else  if(name.equals("cameraType")){
                channel.cameraType = value;
            }else  if(name.equals("channelType")){
                channel.channelType = value;
            }if(name.equals("Status")){
                channel.status = value;
            }else  if(name.equals("rights")){
                channel.rights = value;
            }else  if(name.equals("latitude")){
                channel.latitude = value;
            }else  if(name.equals("longitude")){
                channel.longitude = value;
            }else  if(name.equals("cameraFunctions")){
                channel.cameraFunctions = value;
            }else  if(name.equals("channelSN")){
                channel.channelSN = value;
            }else  if(name.equals("height")){
                channel.height = value;
            }
        }
    }
}
