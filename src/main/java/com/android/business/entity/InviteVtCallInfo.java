/*
 * Empty class with no fields or methods; it only supplies a type.
 */
package com.android.business.entity;

public class InviteVtCallInfo {
}
