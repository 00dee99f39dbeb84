/*
 * Registers HBaseProperties alone and checks that namespace, conf-path and rest-url come out
 * decrypted.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvirio.commons.spring.boot.autoconfigure.hbase.HBaseProperties;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;

class HBasePropertiesTest {

	/**
	 * Passed to Jobs.start as an extra source beside ExampleApplication, so the HBaseProperties
	 * bean exists whatever the auto-configurations register.
	 */
	@EnableConfigurationProperties(HBaseProperties.class)
	static class HBaseApplication {
	}

	@Test
	void decryptedValues() throws Exception {
		try (ConfigurableApplicationContext context = Jobs.start(HBaseApplication.class, "commons.hbase.namespace=" + Jobs.enc("ns"),
				"commons.hbase.conf-path=" + Jobs.enc("/etc/hbase"), "commons.hbase.rest-url=" + Jobs.enc("http://127.0.0.1:8080"))) {
			HBaseProperties properties = context.getBean(HBaseProperties.class);
			assertEquals("ns", properties.getNamespace());
			assertEquals("/etc/hbase", properties.getConfPath());
			assertEquals("http://127.0.0.1:8080", properties.getRestUrl());
		}
	}
}
