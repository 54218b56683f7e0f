/*
 * Result code plus the FTP server details returned by a query.
 */
package com.android.business.dpsdk.entity;

import com.android.business.entity.FtpServerInfo;

public class FtpQueryResponse {
	public int result;
	public FtpServerInfo ftpServerInfo;
}
