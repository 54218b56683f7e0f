/*
 * Callback interface that fills a given SwipeMenu.
 */
package com.mm.dss.alarm.alarmview.swipelistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
