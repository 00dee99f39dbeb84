/*
 * Builds a KafkaClient from the key/value map bound under commons.kafka.properties, decrypting
 * each value with AESUtils first. The class is skipped when a KafkaClient bean already exists,
 * when KafkaClient or Kafka's Producer class is missing, or when nothing binds as a map under that
 * prefix.
 */
package com.evvirio.commons.spring.boot.autoconfigure.kafka;

import com.evvirio.commons.encoder.AESUtils;
import com.evvirio.commons.hadoop.kafka.KafkaClient;

import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.producer.Producer;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * KafkaAutoConfiguration
 * 
 * 
 *
 */
@Configuration
@ConditionalOnMissingBean(KafkaClient.class)
@ConditionalOnClass({ KafkaClient.class, Producer.class })
@ConditionalOnExpression("T(org.springframework.boot.context.properties.bind.Binder).get(environment).bind('commons.kafka.properties', T(java.util.Map)).isBound()")
@EnableConfigurationProperties(KafkaProperties.class)
public class KafkaAutoConfiguration {

	@Bean
	public KafkaClient kafkaClient(KafkaProperties kafkaProperties) throws Exception {
		Properties properties = new Properties();
		// Keys are copied unchanged and only values are decrypted; a decrypt failure on any value
		// throws out of this bean method, so no client is created.
		for (Map.Entry<String, String> property : kafkaProperties.getProperties().entrySet()) {
			properties.setProperty(property.getKey(), AESUtils.decrypt(property.getValue()));
		}
		return new KafkaClient(properties);
	}
}
