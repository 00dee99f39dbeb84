/*
 * Starts the application with the AJP connector switched on and inspects the embedded Tomcat. The
 * checks confirm that a second connector listens on the given port and carries the configured
 * settings. One case turns off the secret requirement and passes maxThreads through the properties
 * map. The other gives an encrypted secret and reads it back decrypted.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.ajp.AbstractAjpProtocol;
import org.apache.coyote.ajp.AjpNioProtocol;
import org.junit.jupiter.api.Test;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

class AjpTest {

	/**
	 * Binding port 0 lets the system choose a free port, and closing the socket releases it so the
	 * connector can bind to it.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static Connector ajp(ConfigurableApplicationContext context, int port) throws Exception {
		TomcatWebServer server = (TomcatWebServer) ((ServletWebServerApplicationContext) context).getWebServer();
		Connector[] connectors = server.getTomcat().getService().findConnectors();
		// Exactly two connectors are expected, and the one at index 1 is taken to be the AJP
		// connector added beside the main one.
		assertEquals(2, connectors.length);
		// Opening a socket proves that the connector is really listening on the port; the call
		// throws if nothing accepts.
		new Socket("127.0.0.1", port).close();
		return connectors[1];
	}

	@Test
	void connectorWithoutSecret() throws Exception {
		int port = freePort();
		try (ConfigurableApplicationContext context = Jobs.start("commons.server.ajp.enabled=true", "commons.server.ajp.port=" + port,
				"commons.server.ajp.is-secret-required=false", "commons.server.ajp.properties.maxThreads=7")) {
			AjpNioProtocol protocol = (AjpNioProtocol) ajp(context, port).getProtocolHandler();
			assertFalse(protocol.getSecretRequired());
			assertEquals(7, protocol.getMaxThreads());
		}
	}

	@Test
	void connectorWithSecret() throws Exception {
		int port = freePort();
		try (ConfigurableApplicationContext context = Jobs.start("commons.server.ajp.enabled=true", "commons.server.ajp.port=" + port,
				"commons.server.ajp.secret=" + Jobs.enc("s3cret"))) {
			// The secret is read through a non-public getter with setAccessible, which shows the
			// value that reached the protocol handler after decryption.
			Method getSecret = AbstractAjpProtocol.class.getDeclaredMethod("getSecret");
			getSecret.setAccessible(true);
			assertEquals("s3cret", getSecret.invoke(ajp(context, port).getProtocolHandler()));
		}
	}
}
