/*
 * Checks that commons.redis.expiry followed by a cache name sets that cache's time-to-live in
 * minutes. With csc=720, csc gets 720 minutes, while an unlisted cache keeps Duration.ZERO, which
 * means no expiry.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.redis.cache.RedisCache;
import org.springframework.data.redis.cache.RedisCacheManager;

class RedisCacheTest {

	@Test
	void listedCacheGetsItsExpiryOthersNone() {
		try (ConfigurableApplicationContext context = Jobs.start("commons.redis.expiry.csc=720")) {
			RedisCacheManager cacheManager = context.getBean(RedisCacheManager.class);
			assertEquals(Duration.ofMinutes(720), ((RedisCache) cacheManager.getCache("csc")).getCacheConfiguration().getTtl());
			// The manager creates "other" on demand with the default configuration, because no
			// expiry is set for it.
			assertEquals(Duration.ZERO, ((RedisCache) cacheManager.getCache("other")).getCacheConfiguration().getTtl());
		}
	}
}
