/*
 * Empty subclass of DataInfo that adds no fields or behaviour.
 */
package com.android.business.entity;

public class ShareFileInfo extends DataInfo {
}
