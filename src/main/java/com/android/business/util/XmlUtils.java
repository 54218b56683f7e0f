package com.android.business.util;

import com.example.dhcommonlib.log.LogHelper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;

/**
 * Turns XML text into a bean mapped with XStream annotations.
 */
public class XmlUtils {

    private static final String TAG = "XmlUtils";

    /**
     * @param clazz class of the root element; its annotations (and those of the types it
     *              refers to) give the mapping
     * @param xml   the XML bytes; the encoding comes from the XML declaration (UTF-8 without one)
     * @return the bean, or null when the bytes are null or anything fails
     */
    public static <T> T toBean(Class<T> clazz, byte[] xml) {
        if (clazz == null || xml == null || xml.length == 0) {
            return null;
        }
        try {
            XStream xStream = new XStream(new DomDriver());
            xStream.allowTypesByWildcard(new String[]{"com.android.business.**"});
            xStream.processAnnotations(clazz);
            xStream.ignoreUnknownElements();
            Object bean = xStream.fromXML(new ByteArrayInputStream(xml));
            return clazz.isInstance(bean) ? clazz.cast(bean) : null;
        } catch (Exception | LinkageError e) {
            // Any parse, mapping or linkage failure means "no bean".
            LogHelper.w(TAG, "toBean " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
    }
}
