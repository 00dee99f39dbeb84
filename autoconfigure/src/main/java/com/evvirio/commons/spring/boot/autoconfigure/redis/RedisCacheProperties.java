/*
 * Binds commons.redis.expiry.<cacheName>=<minutes> into a map of cache name to TTL in minutes,
 * which the Redis addon turns into per-cache expiry settings.
 */
package com.evvirio.commons.spring.boot.autoconfigure.redis;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * RedisCacheProperties cache configuration.
 * 
 * 
 *
 */
@ConfigurationProperties(prefix = "commons.redis")
public class RedisCacheProperties {

	private Map<String, Long> expiry;

	public Map<String, Long> getExpiry() {
		return expiry;
	}

	public void setExpiry(Map<String, Long> expiry) {
		this.expiry = expiry;
	}
}
