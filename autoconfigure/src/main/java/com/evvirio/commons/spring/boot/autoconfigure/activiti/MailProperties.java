/*
 * Holds the nested activiti.mail settings, and every setter decrypts its input with AESUtils
 * before storing it. ActivitiAutoConfiguration uses username both as the default sender and as the
 * login, and it uses checksum as the mail server password.
 */
package com.evvirio.commons.spring.boot.autoconfigure.activiti;

import com.evvirio.commons.encoder.AESUtils;
import com.evvirio.commons.lang.NumberUtils;

/**
 * <p>
 * The Class MailProperties.
 * </p>
 */
public class MailProperties {

	/* The host. */
	private String host;

	/* The port. */
	private Integer port = 25;

	/* The username. */
	private String username;

	/* The checksum. */
	private String checksum;

	public String getHost() {
		return host;
	}

	public void setHost(String host) throws Exception {
		this.host = AESUtils.decrypt(host);
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(String port) throws Exception {
		// The port arrives as encrypted text. After decryption it is converted to Integer, with
		// the current value (25 unless set before) as the second argument.
		String decryptedPort = AESUtils.decrypt(port);
		this.port = NumberUtils.toInteger(decryptedPort, this.port);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) throws Exception {
		this.username = AESUtils.decrypt(username);
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) throws Exception {
		this.checksum = AESUtils.decrypt(checksum);
	}

}
