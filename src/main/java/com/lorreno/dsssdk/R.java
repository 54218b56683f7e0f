package com.lorreno.dsssdk;

/**
 * AAPT-generated resource constants.
 *
 * DO NOT MODIFY!
 */
public final class R {
  public static final class string {
    public static final int app_name=0x7f090018;
  }
}
