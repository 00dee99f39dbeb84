/*
 * Registers a LocalStorageSystem as the storage system when commons.storage.type is local and no
 * StorageSystem bean exists yet; it is built with no arguments, so none of the StorageProperties
 * values enabled here reach it.
 */
package com.evvirio.commons.spring.boot.autoconfigure.storage;

import com.evvirio.commons.storage.LocalStorageSystem;
import com.evvirio.commons.storage.StorageSystem;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * LocalStorageAutoConfiguration
 * 
 * 
 *
 */
@Configuration
@ConditionalOnMissingBean(StorageSystem.class)
@EnableConfigurationProperties(StorageProperties.class)
@ConditionalOnProperty(prefix = "commons.storage", name = "type", havingValue = "local")
public class LocalStorageAutoConfiguration {

	@Bean
	public LocalStorageSystem localStorageSystem() {
		return new LocalStorageSystem();
	}
}
