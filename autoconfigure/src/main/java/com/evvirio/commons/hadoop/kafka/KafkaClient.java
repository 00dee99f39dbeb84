package com.evvirio.commons.hadoop.kafka;

import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;

/**
 * A Kafka producer made from the given client properties, which must name the key and value
 * serializers.
 */
public class KafkaClient extends KafkaProducer<Object, Object> {

	public KafkaClient(Properties properties) {
		super(properties);
	}
}
