/*
 * Replacement for ksoap2-android's SoapObject (ksoap2 is not served): an element of a SOAP body,
 * its namespace and name, and its child properties in order (name and value; the value of a
 * parsed reply is the child element's text).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** Adds the property only when the value is not null. */
    public SoapObject addPropertyIfValue(String name, Object value) {
        return value == null ? this : addProperty(name, value);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public String getPropertyAsString(int index) {
        Object value = values.get(index);
        return value == null ? null : value.toString();
    }
}
