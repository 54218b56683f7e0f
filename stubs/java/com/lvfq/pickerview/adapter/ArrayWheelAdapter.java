/*
 * Replacement for the pickerview library (com.lvfq.pickerview), which no Maven registry serves:
 * a wheel over the items of a list (its first length items).
 */
package com.lvfq.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items) {
        this(items, items.size());
    }

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return Math.min(length, items.size());
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
