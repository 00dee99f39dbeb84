/*
 * Binds the commons.server.ajp settings for an extra AJP connector: protocol, port, secret,
 * whether a secret is required, and a map of further connector properties. Only the secret is
 * changed on the way in. Its setter decrypts the value during binding, so getSecret returns plain
 * text.
 */
package com.evvirio.commons.spring.boot.autoconfigure.server;

import com.evvirio.commons.encoder.AESUtils;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * AJPProperties for the AJP connector that AJPServerAutoConfiguration adds.
 * 
 *
 */
@ConfigurationProperties(prefix = "commons.server.ajp")
public class AJPProperties {

	/**
	 * The default AJP/1.3 applies whenever commons.server.ajp.protocol is not set.
	 */
	private String protocol = "AJP/1.3";
	private int port;
	/**
	 * Decrypted when bound, like the other secrets.
	 */
	private String secret;
	/**
	 * Boxed, so an unset value stays null and can be told apart from an explicit false; AjpTest
	 * sets it to false to accept connections that carry no secret.
	 */
	private Boolean isSecretRequired;
	/**
	 * Extra connector properties, passed to Connector.setProperty by name.
	 */
	private Map<String, String> properties;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSecret() {
		return secret;
	}

	/**
	 * Throws when the value is not cipher text of the configured key, or when no key is set; the
	 * exception makes the binding fail.
	 */
	public void setSecret(String secret) throws Exception {
		this.secret = AESUtils.decrypt(secret);
	}

	public Boolean getIsSecretRequired() {
		return isSecretRequired;
	}

	public void setIsSecretRequired(Boolean isSecretRequired) {
		this.isSecretRequired = isSecretRequired;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
}
