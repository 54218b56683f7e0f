/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.android.business.entity;

public class AlarmVideoUrlInfo {
}
