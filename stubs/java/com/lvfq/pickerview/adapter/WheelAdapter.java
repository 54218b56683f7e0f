/*
 * Replacement for the pickerview library (com.lvfq.pickerview), which no Maven registry serves:
 * the items that a WheelView shows.
 */
package com.lvfq.pickerview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
