/*
 * Declares an empty, serializable class with no fields or methods.
 */
package com.android.business.entity;

import java.io.Serializable;

public class AlarmSchemeLinkAction implements Serializable {
}
