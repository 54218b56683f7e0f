/*
 * Holds one parameter value with a type tag. Each typed setter stores the value and sets the
 * matching DT_ tag, and each typed getter returns the value only when the tag matches, otherwise
 * null. The entity, enum and object setters also record the runtime class. The raw setters at the
 * end change the tag, class or value each on its own, without keeping them consistent.
 */
package com.talberel.servicebus;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ServiceBusParamIterm {
    /**
     * Source-only lint annotation that restricts tag values to the DT_ constants.
     */
    @IntDef({DT_Integer, DT_Long, DT_Float, DT_Double, DT_Boolean, DT_Json, DT_Xml, DT_String, DT_Entity, DT_Enum, DT_Object})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SBPDataType {}

    /**
     * Tags run in sequence from 0x0001 to 0x000B and are not bit flags, so one item carries
     * exactly one type.
     */
    public static final int DT_Integer = 0x0001;
    public static final int DT_Long    = 0x0002;
    public static final int DT_Float   = 0x0003;
    public static final int DT_Double  = 0x0004;
    public static final int DT_Boolean = 0x0005;
    public static final int DT_Json    = 0x0006;
    public static final int DT_Xml     = 0x0007;
    public static final int DT_String  = 0x0008;
    public static final int DT_Entity  = 0x0009;
    public static final int DT_Enum    = 0x000A;
    public static final int DT_Object  = 0x000B;

    private int   dataType;
    /**
     * Set only by the entity, enum and object setters or by setClassName; the other typed setters
     * leave it unchanged.
     */
    private Class<?> className;
    private Object data;

    public void setInteger(Integer data)
    {
        this.dataType = DT_Integer;
        this.data = data;
    }

    public void setLong(Long data)
    {
        this.dataType = DT_Long;
        this.data = data;
    }

    public void setFloat(Float data)
    {
        this.dataType = DT_Float;
        this.data = data;
    }

    public void setDouble(Double data)
    {
        this.dataType = DT_Double;
        this.data = data;
    }

    public void setBoolean(Boolean data)
    {
        this.dataType = DT_Boolean;
        this.data = data;
    }

    public void setJson(String data)
    {
        this.dataType = DT_Json;
        this.data = data;
    }

    public void setXml(String data)
    {
        this.dataType = DT_Xml;
        this.data = data;
    }

    public void setString(String data)
    {
        this.dataType = DT_String;
        this.data = data;
    }

    public void setEntity(Object data)
    {
        this.dataType = DT_Entity;
        // data must be non-null here, because getClass is called on it.
        this.className = data.getClass();
        this.data = data;
    }

    public void setEnum(Object data){
        this.dataType = DT_Enum;
        this.className = data.getClass();
        this.data = data;
    }

    public void setObject(Object data)
    {
        this.dataType = DT_Object;
        this.className = data.getClass();
        this.data = data;
    }

    public Integer getInteger()
    {
        // The tag check guards the cast: after setLong(5L), getInteger() returns null instead of
        // throwing.
        if(this.dataType != DT_Integer) return null;
        return (Integer)this.data;
    }

    public Long getLong()
    {
        if(this.dataType != DT_Long) return null;
        return (Long)this.data;
    }

    public Float getFloat()
    {
        if(this.dataType != DT_Float) return null;
        return (Float)this.data;
    }

    public Double getDouble()
    {
        if(this.dataType != DT_Double) return null;
        return (Double)this.data;
    }

    public Boolean getBoolean()
    {
        if(this.dataType != DT_Boolean) return null;
        return (Boolean)this.data;
    }

    public String getJson()
    {
        if(this.dataType != DT_Json) return null;
        return (String)this.data;
    }

    public String  getXml()
    {
        if(this.dataType != DT_Xml) return null;
        return (String)this.data;
    }

    public String  getString()
    {
        if(this.dataType != DT_String) return null;
        return (String)this.data;
    }

    public Object  getEntity()
    {
        if(this.dataType != DT_Entity) return null;
        // No cast is made here; callers can compare getClassName() with the class they expect
        // before casting.
        return this.data;
    }

    public Object  getEnum()
    {
        if(this.dataType != DT_Enum) return null;
        return this.data;
    }

    public Object  getObject()
    {
        if(this.dataType != DT_Object) return null;
        return this.data;
    }

    /**
     * Unlike the typed setters, this does not touch data, so a tag and a value set separately must
     * agree. For example, setDataType(DT_Integer) over a String value makes getInteger throw
     * ClassCastException.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setClassName(Class<?> className) {
        this.className = className;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getDataType() {
        return dataType;
    }

    public Class<?> getClassName() {
        return className;
    }

    public Object getData() {
        return data;
    }
}
