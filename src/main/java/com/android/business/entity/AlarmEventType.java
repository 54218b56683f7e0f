/*
 * Alarm trigger kinds with codes 1, 2 and 3, converted to int by getValue() or parseToInt and back
 * by getValue(int).
 */
package com.android.business.entity;

/**
 * 报警触发类型
 */
public enum AlarmEventType {
	ALARM_EVENT_OCCUR(0x01),
	ALARM_EVENT_DISAPPEAR(0x02),
	ALARM_ENENT_PULSE(0x03);

    /**
     * Only a constant declared without an argument would use this, taking the previous code plus
     * one; each constant here gives its code.
     */
    AlarmEventType() {
        this(Counter.next);
    }

    AlarmEventType(int value) {
        this.value = value;
        Counter.next = value + 1;
    }

    private int value;

    public int getValue() {
        return value;
    }

    public static int parseToInt(AlarmEventType eventEnum) {
        return eventEnum.value;
    }

    /**
     * Returns null for any other code, for example 0.
     */
    public static AlarmEventType getValue(int value) {
        AlarmEventType[] values = AlarmEventType.values();
        for (AlarmEventType item : values) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    static class Counter {
        static int next = 0;
    }
}
