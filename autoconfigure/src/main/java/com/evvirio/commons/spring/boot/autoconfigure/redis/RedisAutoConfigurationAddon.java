/*
 * Supplies the application's cache manager as a RedisCacheManager whose per-cache entry TTLs come
 * from the commons.redis.expiry map. It runs after Spring Boot's Redis auto-configuration so the
 * RedisConnectionFactory it needs exists, and only when no CacheManager bean is defined and the
 * expiry map binds.
 */
package com.evvirio.commons.spring.boot.autoconfigure.redis;

import com.evvirio.commons.lang.MapUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * RedisAutoConfiguration configured programmatically a custom
 * {@code RedisCacheManager} with specific expiry in minutes for each cache
 * based on the custom properties under {@code commons.redis.expiry}; caches
 * not listed there use the default non expiring configuration.
 * 
 * <code>
 * commons.redis.expiry.cservice_setup=360
 * commons.redis.expiry.csc=720
 * </code>
 */
@Configuration
@ConditionalOnExpression("T(org.springframework.boot.context.properties.bind.Binder).get(environment).bind('commons.redis.expiry', T(java.util.Map)).isBound()")
@AutoConfigureAfter(RedisAutoConfiguration.class)
@ConditionalOnMissingBean(CacheManager.class)
@ConditionalOnBean(RedisConnectionFactory.class)
@EnableConfigurationProperties(RedisCacheProperties.class)
public class RedisAutoConfigurationAddon {

	@Bean
	public CacheManager cacheManager(RedisConnectionFactory redisConnectionFactory,
			RedisCacheProperties redisCacheProperties) {

		Map<String, RedisCacheConfiguration> cacheConfigurations = new HashMap<String, RedisCacheConfiguration>();

		// Caches without an expiry entry, including ones created on first use, get
		// defaultCacheConfig, which sets no TTL.
		RedisCacheManager.RedisCacheManagerBuilder cacheBuilder = RedisCacheManager.builder(redisConnectionFactory)
				.cacheDefaults(RedisCacheConfiguration.defaultCacheConfig());

		// When the map is null or empty, the builder keeps only the defaults.
		if (redisCacheProperties != null && MapUtils.isNotEmpty(redisCacheProperties.getExpiry())) {
			for (Map.Entry<String, Long> cacheNameAndTimeout : redisCacheProperties.getExpiry().entrySet()) {
				cacheConfigurations.put(cacheNameAndTimeout.getKey(),
						createCacheConfiguration(cacheNameAndTimeout.getValue()));
			}
			// Initial configurations are registered at build time, so every listed cache exists on
			// the manager with its own TTL from startup.
			cacheBuilder = cacheBuilder.withInitialCacheConfigurations(cacheConfigurations);
		}

		return cacheBuilder.build();
	}

	/**
	 * Creates cache configuration with expiration timeout in minutes for
	 * respective cache name.
	 */
	private RedisCacheConfiguration createCacheConfiguration(long timeoutInMinutes) {
		// For cservice_setup=360 this gives Duration.ofMinutes(360), six hours; a value of 0 gives
		// a zero TTL, which Spring Data Redis treats as no expiry.
		return RedisCacheConfiguration.defaultCacheConfig().entryTtl(Duration.ofMinutes(timeoutInMinutes));
	}
}
