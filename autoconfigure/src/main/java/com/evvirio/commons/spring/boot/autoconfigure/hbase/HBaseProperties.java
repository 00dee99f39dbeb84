package com.evvirio.commons.spring.boot.autoconfigure.hbase;

import com.evvirio.commons.encoder.AESUtils;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * HBaseProperties
 * 
 * 
 */
@ConfigurationProperties(prefix = "commons.hbase")
public class HBaseProperties {

	/**
	 * Bound from commons.hbase.*. The namespace, confPath and restUrl setters decrypt their input,
	 * so the getters return plain text and the fields never hold the encrypted form.
	 */
	private String namespace;
	private String confPath;
	/**
	 * Integer rather than int, so these stay null when the property is not set.
	 */
	private Integer maxIdleTime;
	private Integer cleanIntervalTime;
	private PhoenixProperties phoenix;
	private String restUrl;

	/**
	 * @return the namespace
	 */
	public String getNamespace() {
		return namespace;
	}

	/**
	 * @param namespace
	 *            the namespace to set
	 */
	public void setNamespace(String namespace) throws Exception {
		// Any exception from decrypt propagates out of the setter and fails binding of
		// commons.hbase.
		this.namespace = AESUtils.decrypt(namespace);
	}

	/**
	 * @return the confPath
	 */
	public String getConfPath() {
		return confPath;
	}

	/**
	 * @param confPath
	 *            the confPath to set
	 */
	public void setConfPath(String confPath) throws Exception {
		this.confPath = AESUtils.decrypt(confPath);
	}

	/**
	 * @return the maxIdleTime
	 */
	public Integer getMaxIdleTime() {
		return maxIdleTime;
	}

	/**
	 * @param maxIdleTime
	 *            the maxIdleTime to set
	 */
	public void setMaxIdleTime(Integer maxIdleTime) {
		this.maxIdleTime = maxIdleTime;
	}

	/**
	 * @return the cleanIntervalTime
	 */
	public Integer getCleanIntervalTime() {
		return cleanIntervalTime;
	}

	/**
	 * @param cleanIntervalTime
	 *            the cleanIntervalTime to set
	 */
	public void setCleanIntervalTime(Integer cleanIntervalTime) {
		this.cleanIntervalTime = cleanIntervalTime;
	}

	/**
	 * @return the phoenix
	 */
	public PhoenixProperties getPhoenix() {
		return phoenix;
	}

	/**
	 * @param phoenix
	 *            the phoenix to set
	 */
	public void setPhoenix(PhoenixProperties phoenix) {
		this.phoenix = phoenix;
	}

	/**
	 * @return the restUrl
	 */
	public String getRestUrl() {
		return restUrl;
	}

	/**
	 * @param restUrl
	 *            the restUrl to set
	 */
	public void setRestUrl(String restUrl) throws Exception {
		this.restUrl = AESUtils.decrypt(restUrl);
	}

}
