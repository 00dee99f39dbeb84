/*
 * Binds the settings under commons.kafka.properties into one flat map from Kafka client property
 * names, such as bootstrap.servers or client.id, to their values.
 */
package com.evvirio.commons.spring.boot.autoconfigure.kafka;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * KafkaProperties
 * 
 *
 */
@ConfigurationProperties(prefix = "commons.kafka")
public class KafkaProperties {

	/**
	 * Kafka client properties; KafkaAutoConfiguration decrypts each value.
	 */
	private Map<String, String> properties;

	/**
	 * Returns null when no commons.kafka.properties setting is given, because the field has no
	 * initial value.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
}
