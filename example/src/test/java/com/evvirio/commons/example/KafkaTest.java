/*
 * Checks that the Kafka producer bean is built from decrypted commons.kafka.properties values, and
 * that a value that is not cipher text stops start-up.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvirio.commons.hadoop.kafka.KafkaClient;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class KafkaTest {

	@Test
	void producerGetsDecryptedProperties() throws Exception {
		String serializer = "org.apache.kafka.common.serialization.StringSerializer";
		try (ConfigurableApplicationContext context = Jobs.start("commons.kafka.properties.bootstrap.servers=" + Jobs.enc("127.0.0.1:9"),
				"commons.kafka.properties.key.serializer=" + Jobs.enc(serializer),
				"commons.kafka.properties.value.serializer=" + Jobs.enc(serializer),
				"commons.kafka.properties.client.id=" + Jobs.enc("orders"))) {
			KafkaClient client = context.getBean(KafkaClient.class);
			assertTrue(client.metrics().keySet().stream().anyMatch(name -> "orders".equals(name.tags().get("client-id"))));
		}
	}

	@Test
	void undecryptableValueFailsStartUp() {
		// The plain value "orders" cannot be decrypted with the key, so the exception stops the
		// context before it starts.
		assertThrows(Exception.class, () -> Jobs.start("commons.kafka.properties.client.id=orders"));
	}
}
