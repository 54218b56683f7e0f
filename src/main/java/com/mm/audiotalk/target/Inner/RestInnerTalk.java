package com.mm.audiotalk.target.Inner;

/**
 * Talk parameters of the REST form: the DPS ones plus the server address and token.
 */
public class RestInnerTalk extends DpsInnerTalk {
	private String dpRestToken;
	private String server_ip;
	private int server_port;

	public String getDpRestToken() {
		return dpRestToken;
	}

	public void setDpRestToken(String dpRestToken) {
		this.dpRestToken = dpRestToken;
	}

	public String getServerIp() {
		return server_ip;
	}

	public void setServerIp(String server_ip) {
		this.server_ip = server_ip;
	}

	public int getServerPort() {
		return server_port;
	}

	public void setServerPort(int server_port) {
		this.server_port = server_port;
	}
}
