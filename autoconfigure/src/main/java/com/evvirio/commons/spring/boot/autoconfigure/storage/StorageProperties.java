package com.evvirio.commons.spring.boot.autoconfigure.storage;

import com.evvirio.commons.encoder.AESUtils;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * StorageProperties custom properties to configure the storage system.
 * 
 * 
 *
 */
@ConfigurationProperties(prefix = "commons.storage")
public class StorageProperties {

	/**
	 * Kept in plain text. The storage auto-configurations compare commons.storage.type in the
	 * environment against local, minio or s3, not this field.
	 */
	private String type;
	private String endPoint;
	private String accessKey;
	private String secretKey;
	private String confPath;
	/**
	 * This is a Boolean and stays null when unset.
	 */
	private Boolean disableCert;
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the endPoint
	 */
	public String getEndPoint() {
		return endPoint;
	}
	/**
	 * @param endPoint the endPoint to set
	 */
	public void setEndPoint(String endPoint) throws Exception {
		// The endpoint, keys and confPath are decrypted when bound. The getters return plain
		// values, and any decrypt exception fails property binding.
		this.endPoint = AESUtils.decrypt(endPoint);
	}
	/**
	 * @return the accessKey
	 */
	public String getAccessKey() {
		return accessKey;
	}
	/**
	 * @param accessKey the accessKey to set
	 */
	public void setAccessKey(String accessKey) throws Exception {
		this.accessKey = AESUtils.decrypt(accessKey);
	}
	/**
	 * @return the secretKey
	 */
	public String getSecretKey() {
		return secretKey;
	}
	/**
	 * @param secretKey the secretKey to set
	 */
	public void setSecretKey(String secretKey) throws Exception {
		this.secretKey = AESUtils.decrypt(secretKey);
	}
	/**
	 * @return the confPath
	 */
	public String getConfPath() {
		return confPath;
	}
	/**
	 * @param confPath the confPath to set
	 */
	public void setConfPath(String confPath) throws Exception {
		this.confPath = AESUtils.decrypt(confPath);
	}
	/**
	 * @return the disableCert
	 */
	public Boolean getDisableCert() {
		return disableCert;
	}
	/**
	 * @param disableCert the disableCert to set
	 */
	public void setDisableCert(Boolean disableCert) {
		this.disableCert = disableCert;
	}
	
	
}
