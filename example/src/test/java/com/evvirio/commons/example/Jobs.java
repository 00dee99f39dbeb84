/*
 * Helper shared by the example tests. It creates one random AES key per JVM and publishes it as
 * commons.aes.key. It encrypts setting values with that key and starts the application with the
 * settings as command-line arguments.
 */
package com.evvirio.commons.example;

import com.evvirio.commons.encoder.AESUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the example application with the settings a user writes, encrypting values with a key
 * made for this test run.
 */
final class Jobs {

	/**
	 * The static initializer publishes the key before any enc or start call can run, because
	 * decryption uses whatever key the property holds at that moment.
	 */
	private static final byte[] KEY = new SecureRandom().generateSeed(16);

	static {
		System.setProperty(AESUtils.KEY_PROPERTY, HexFormat.of().formatHex(KEY));
	}

	static String enc(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static ConfigurableApplicationContext start(Class<?> source, String... settings) {
		// server.port=0 gives a random HTTP port so that contexts do not clash, and each setting
		// becomes a --name=value argument, which Spring Boot reads as a property.
		String[] args = Stream.concat(Stream.of("--server.port=0"), Stream.of(settings).map(s -> "--" + s)).toArray(String[]::new);
		// ExampleApplication is always a source, so the extra class can only add beans on top of
		// it.
		return new SpringApplicationBuilder(ExampleApplication.class, source).run(args);
	}

	static ConfigurableApplicationContext start(String... settings) {
		return start(ExampleApplication.class, settings);
	}
}
