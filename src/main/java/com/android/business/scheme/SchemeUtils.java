/*
 * Empty class in the scheme package; it declares no members.
 */
package com.android.business.scheme;

public class SchemeUtils {
}
