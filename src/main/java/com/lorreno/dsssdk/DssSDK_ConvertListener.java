package com.lorreno.dsssdk;

/**
 * Convert events of DssSDK_Convert.
 */
public interface DssSDK_ConvertListener {
}
