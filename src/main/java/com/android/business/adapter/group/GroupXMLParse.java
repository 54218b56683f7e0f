/*
 * Builds an Organization tree from organization XML with dom4j, reading the whole document into
 * memory first. parse loads the stream and calls treeWalk, which replaces the organization field
 * and picks which top-level Department elements to read. readDepartment then recurses through
 * nested departments, collecting their Device and Channel children and attaching each department
 * to its parent or, at the top, to organization. readDepartment depends on treeWalk having set
 * organization first.
 */
package com.android.business.adapter.group;

import com.android.business.dpsdk.entity.OrgTreeChannel;
import com.android.business.dpsdk.entity.OrgTreeDepartment;
import com.android.business.dpsdk.entity.OrgTreeDevice;
import com.android.business.dpsdk.entity.Organization;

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

public class GroupXMLParse {
    /**
     * Replaced by each treeWalk and returned by parse.
     */
    Organization organization;
    public Organization parse(InputStream inStream) throws DocumentException {
        SAXReader reader = new SAXReader();
        // never resolve external entities
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity resolves to empty input, so nothing beyond the given
                // stream is read.
                return new InputSource(new StringReader(""));
            }
        });
        // Malformed input throws DocumentException to the caller instead of returning a partial
        // tree.
        Document document = reader.read(inStream);
        treeWalk(document);
        return organization;
    }

    public void treeWalk(Document document) {
        organization = new Organization();
        Element root = document.getRootElement();
        List<Element> departmentElements = root.elements("Department");
        // With no top-level Department, the organization is returned with departmentList unset.
        if (departmentElements == null || departmentElements.size() == 0) {
            return;
        }
        Element rootDepartment =  departmentElements.get(0);
        // With several top-level departments, if the first has coding "001" only the last is read,
        // e.g. codings 001, 002, 003 keep just 003; otherwise every one is read.
        if (departmentElements.size() > 1) {
            OrgTreeDepartment firstLevel = readDepartmentAttr(rootDepartment);
            if (firstLevel.coding.equals("001")) {
                readDepartment(departmentElements.get(departmentElements.size() - 1), null);
            } else {
                for (Element ele : departmentElements) {
                    readDepartment(ele, null);
                }
            }
        } else {
            readDepartment(rootDepartment, null);
        }

    }

    public void readDepartment(Element node, OrgTreeDepartment parentDep) {
        if (node.getName().equals("Department")) {
            OrgTreeDepartment department = readDepartmentAttr(node);
            // dom4j elements(name) returns direct children only; deeper ones are reached by the
            // recursion below.
            List<Element> deviceListChild = node.elements("Device");
            if (deviceListChild != null && deviceListChild.size() > 0) {
                department.deviceList = new ArrayList<>(deviceListChild.size());
                for (Element ele : deviceListChild) {
                    OrgTreeDevice device = readDevice(ele);
                    department.deviceList.add(device);
                }
            }

            List<Element> channelListChild = node.elements("Channel");
            if (channelListChild != null && channelListChild.size() > 0) {
                department.channelList = new ArrayList<>(channelListChild.size());
                for (Element ele : channelListChild) {
                    OrgTreeChannel channel = readChannel(ele);
                    department.channelList.add(channel);
                }
            }

            List<Element> departmentListChild = node.elements("Department");
            if (departmentListChild != null && departmentListChild.size() > 0) {
                // The list must exist before recursing, because each child adds itself to
                // parentDep.departmentList.
                department.departmentList = new ArrayList<>(departmentListChild.size());
                for (Element ele : departmentListChild) {
                    readDepartment(ele, department);
                }
            }
            // A department is attached after its own subtree is read, yet siblings are still
            // attached in document order.
            if (parentDep == null && organization != null) {
                if (organization.departmentList == null) {
                    organization.departmentList = new ArrayList<>();
                }
                organization.departmentList.add(department);
            } else {
                parentDep.departmentList.add(department);
            }
        }
    }

    OrgTreeDevice readDevice(Element node) {
        OrgTreeDevice device = new OrgTreeDevice();
        device.id = node.attribute("id").getValue();
        // sort is optional: attributeValue returns null when it is absent, unlike the id read
        // above.
        device.sort = node.attributeValue("sort");
        return device;
    }

    OrgTreeDepartment readDepartmentAttr(Element node) {
        OrgTreeDepartment dep = new OrgTreeDepartment();
        Iterator<Attribute> attributes = node.attributeIterator();
        int loopTime = 0;
        // stop once both "coding" and "name" have been read
        while (attributes.hasNext() && loopTime < 2) {
            Attribute a = attributes.next();
            String attrName = a.getName();
            if (attrName.equals("coding")) {
                dep.coding = a.getValue();
                loopTime ++;
            } else if (attrName.equals("name")) {
                dep.name = a.getValue();
                loopTime ++;
            }

        }
        return dep;
    }

    OrgTreeChannel readChannel(Element node) {
        OrgTreeChannel channel = new OrgTreeChannel();
        // Only the channel id is kept.
        channel.id = node.attribute("id").getValue();
        return channel;
    }

}
