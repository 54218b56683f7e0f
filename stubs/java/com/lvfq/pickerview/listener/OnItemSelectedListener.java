/*
 * Replacement for the pickerview library (com.lvfq.pickerview), which no Maven registry serves:
 * told the index that a WheelView comes to rest on after the user turned it.
 */
package com.lvfq.pickerview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
