/*
 * Supplies a Tomcat servlet web server factory with an extra AJP connector set from AJPProperties:
 * protocol, port, secret handling and extra connector properties. It is active only when
 * commons.server.ajp.enabled is true and Tomcat is present, and it is ordered before Spring Boot's
 * servlet web server auto-configuration.
 */
package com.evvirio.commons.spring.boot.autoconfigure.server;

import com.evvirio.commons.lang.MapUtils;

import org.apache.catalina.connector.Connector;
import org.apache.commons.lang.BooleanUtils;
import org.apache.coyote.ajp.AjpNioProtocol;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * AJPServerAutoConfiguration register ajp connector in tomcat
 * 
 * 
 *
 */
@Configuration
@ConditionalOnClass(TomcatServletWebServerFactory.class)
@EnableConfigurationProperties(AJPProperties.class)
@AutoConfigureBefore(ServletWebServerFactoryAutoConfiguration.class)
@ConditionalOnProperty(prefix = "commons.server.ajp", name = "enabled", havingValue = "true")
public class AJPServerAutoConfiguration {

	@Bean
	public TomcatServletWebServerFactory registerConnector(AJPProperties ajpProperties) {
		TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory();
		// The protocol name decides the handler class; the secret step below casts it to
		// AjpNioProtocol, so the configured protocol must produce that handler or a
		// ClassCastException is thrown.
		Connector ajpConnector = new Connector(ajpProperties.getProtocol());
		enableOrDisableSecret(ajpProperties, ajpConnector);
		ajpConnector.setPort(ajpProperties.getPort());
		if (MapUtils.isNotEmpty(ajpProperties.getProperties())) {
			ajpProperties.getProperties().forEach((property, value) -> ajpConnector.setProperty(property, value));
		}
		tomcat.addAdditionalTomcatConnectors(ajpConnector);
		return tomcat;
	}

	private void enableOrDisableSecret(AJPProperties ajpProperties, Connector ajpConnector) {

		AjpNioProtocol protocol = (AjpNioProtocol) ajpConnector.getProtocolHandler();
		// BooleanUtils.isFalse is true only for Boolean.FALSE, so false turns the secret
		// requirement off, while true or null falls through to setting the configured secret.
		if (BooleanUtils.isFalse(ajpProperties.getIsSecretRequired())) {
			protocol.setSecretRequired(ajpProperties.getIsSecretRequired());
		} else {
			protocol.setSecret(ajpProperties.getSecret());
		}
	}

}
