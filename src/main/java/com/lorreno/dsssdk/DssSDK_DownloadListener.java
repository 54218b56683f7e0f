package com.lorreno.dsssdk;

/**
 * Download events of DssSDK_Download.
 */
public interface DssSDK_DownloadListener {
}
