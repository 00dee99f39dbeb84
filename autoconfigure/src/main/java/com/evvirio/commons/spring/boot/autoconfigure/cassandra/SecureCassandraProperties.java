package com.evvirio.commons.spring.boot.autoconfigure.cassandra;

import com.evvirio.commons.encoder.AESUtils;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The Class SecureCassandraProperties.
 */
@ConfigurationProperties(prefix = "commons.cassandra")
public class SecureCassandraProperties {

	/* The keyspace name. */
	private String keyspaceName;
	
	/* The contact points. */
	private String contactPoints;
	
	/* The port. */
	private int port;
	
	/* The username. */
	private String username;
	
	/* The password. */
	private String password;
	
	/* The certfile path. */
	private String certfilePath;
	
	/* The local data center. */
	private String localDataCenter;
	
	/* The cert file path. */
	private String certFilePath;
	
	/* The ssl enabled. */
	private Boolean sslEnabled;
	
	/* The request timeout. */
	private Long requestTimeout;
	
	/**
	 * Gets the keyspace name.
	 *
	 * @return the keyspace name
	 */
	public String getKeyspaceName() {
		return keyspaceName;
	}

	/**
	 * Sets the keyspace name.
	 *
	 * @param keyspaceName the new keyspace name
	 * @throws Exception the exception
	 */
	public void setKeyspaceName(String keyspaceName) throws Exception {
		// Text properties pass through AESUtils.decrypt before they are stored, and the getters
		// return the decrypted values.
		this.keyspaceName = AESUtils.decrypt(keyspaceName);
	}

	/**
	 * Gets the username.
	 *
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Sets the username.
	 *
	 * @param username the new username
	 * @throws Exception the exception
	 */
	public void setUsername(String username) throws Exception {
		this.username = AESUtils.decrypt(username);
	}

	/**
	 * Gets the password.
	 *
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password.
	 *
	 * @param password the new password
	 * @throws Exception the exception
	 */
	public void setPassword(String password) throws Exception {
		this.password = AESUtils.decrypt(password);
	}

	/**
	 * Sets the contact points.
	 *
	 * @param contactPoints the new contact points
	 * @throws Exception the exception
	 */
	public void setContactPoints(String contactPoints) throws Exception {
		// The decrypted contact point text is what getContactPoints hands to
		// AbstractCassandraConfiguration.
		this.contactPoints = AESUtils.decrypt(contactPoints);
	}

	/**
	 * Sets the port.
	 *
	 * @param port the new port
	 */
	public void setPort(int port) {
		// The port is bound as a plain int without decryption and is 0 when it is not configured.
		this.port = port;
	}

	/**
	 * Gets the contact points.
	 *
	 * @return the contact points
	 */
	public String getContactPoints() {
		return contactPoints;
	}

	/**
	 * Gets the port.
	 *
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Gets the certfile path.
	 *
	 * @return the certfile path
	 */
	public String getCertfilePath() {
		return certfilePath;
	}

	/**
	 * Sets the certfile path.
	 *
	 * @param certfilePath the new certfile path
	 * @throws Exception the exception
	 */
	public void setCertfilePath(String certfilePath) throws Exception {
		this.certfilePath = AESUtils.decrypt(certfilePath);
	}

	/**
	 * Gets the local data center.
	 *
	 * @return the local data center
	 */
	public String getLocalDataCenter() {
		return localDataCenter;
	}

	/**
	 * Sets the local data center.
	 *
	 * @param localDataCenter the new local data center
	 * @throws Exception the exception
	 */
	public void setLocalDataCenter(String localDataCenter) throws Exception {
		this.localDataCenter = AESUtils.decrypt(localDataCenter);
	}

	/**
	 * Gets the cert file path.
	 *
	 * @return the cert file path
	 */
	public String getCertFilePath() {
		return certFilePath;
	}

	/**
	 * Sets the cert file path.
	 *
	 * @param certFilePath the new cert file path
	 * @throws Exception the exception
	 */
	public void setCertFilePath(String certFilePath) throws Exception {
		// This is the path createSSLHandler reads when sslEnabled is TRUE.
		this.certFilePath = AESUtils.decrypt(certFilePath);
	}

	/**
	 * Gets the ssl enabled.
	 *
	 * @return the ssl enabled
	 */
	public Boolean getSslEnabled() {
		return sslEnabled;
	}

	/**
	 * Sets the ssl enabled.
	 *
	 * @param sslEnabled the new ssl enabled
	 */
	public void setSslEnabled(Boolean sslEnabled) {
		// Bound as-is without decryption; null means SSL is not used.
		this.sslEnabled = sslEnabled;
	}

	/**
	 * Gets the request timeout.
	 *
	 * @return the request timeout
	 */
	public Long getRequestTimeout() {
		return requestTimeout;
	}

	/**
	 * Sets the request timeout.
	 *
	 * @param requestTimeout the new request timeout
	 */
	public void setRequestTimeout(Long requestTimeout) {
		// The value is in seconds and is bound as-is. Null, or a value of 0 or less, leaves the
		// request timeout out of the driver configuration.
		this.requestTimeout = requestTimeout;
	}
}
