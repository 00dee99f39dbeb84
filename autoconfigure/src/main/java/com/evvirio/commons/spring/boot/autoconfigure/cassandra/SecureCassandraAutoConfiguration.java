/*
 * Configures the Spring Data Cassandra session from SecureCassandraProperties, whose string values
 * are decrypted as they are bound from commons.cassandra. It applies only when contactpoints,
 * username and password are set, and it runs before Spring Boot's CassandraAutoConfiguration.
 * AbstractCassandraConfiguration reads contact points, port, keyspace and local data center
 * through the overridden getters. It then passes the session builder to
 * getSessionBuilderConfigurer, which adds a request timeout, a TLS context and credentials.
 */
package com.evvirio.commons.spring.boot.autoconfigure.cassandra;

import com.datastax.oss.driver.api.core.CqlSessionBuilder;
import com.datastax.oss.driver.api.core.config.DefaultDriverOption;
import com.datastax.oss.driver.api.core.config.DriverConfigLoader;
import com.datastax.oss.driver.api.core.config.ProgrammaticDriverConfigLoaderBuilder;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.cassandra.CassandraAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.cassandra.config.AbstractCassandraConfiguration;
import org.springframework.data.cassandra.config.SessionBuilderConfigurer;
import org.springframework.data.cassandra.repository.config.EnableCassandraRepositories;

/**
 * The Class SecureCassandraAutoConfiguration.
 */
@Configuration
@EnableCassandraRepositories
@ConfigurationProperties(prefix = "commons.cassandra")
@ConditionalOnProperty(prefix="commons.cassandra", name={"contactpoints","username","password"}) 
@EnableConfigurationProperties(value = { SecureCassandraProperties.class })
@AutoConfigureBefore(CassandraAutoConfiguration.class)
public class SecureCassandraAutoConfiguration extends AbstractCassandraConfiguration {

	/* The cassandra properties. */
	private SecureCassandraProperties cassandraProperties;

	/**
	 *  Instantiates a new secure cassandra auto configuration.
	 *
	 * @param cassandraProperties the cassandra properties
	 */
	public SecureCassandraAutoConfiguration(SecureCassandraProperties cassandraProperties) {
		// The properties bean is registered by @EnableConfigurationProperties and injected here,
		// and every getter below reads from it.
		this.cassandraProperties = cassandraProperties;
	}

	/**
	 * Gets the contact points.
	 *
	 * @return the contact points
	 */
	@Override
	protected String getContactPoints() {
		return cassandraProperties.getContactPoints();
	}

	/**
	 * Gets the port.
	 *
	 * @return the port
	 */
	@Override
	protected int getPort() {
		// port is a primitive int, so an unset property yields 0.
		return cassandraProperties.getPort();
	}

	/**
	 * Gets the keyspace name.
	 *
	 * @return the keyspace name
	 */
	@Override
	protected String getKeyspaceName() {
		return cassandraProperties.getKeyspaceName();
	}
	
	@Override
	protected String getLocalDataCenter() {
		return cassandraProperties.getLocalDataCenter();
	}


	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// SecureCassandraProperties defines no toString, so this returns Object's
		// class-name-and-hash form.
		return cassandraProperties.toString();
	}

	/**
	 * Gets the session builder configurer.
	 *
	 * @return the session builder configurer
	 */
	@Override
	protected SessionBuilderConfigurer getSessionBuilderConfigurer() {
		// The lambda runs when the session is built: the optional timeout config comes first, then
		// optional TLS, and credentials in every case.
		return cqlSessionBuilder -> {
			// A null or non-positive timeout leaves the driver's own configuration in place, while
			// 30 installs a 30-second request timeout.
			if (cassandraProperties.getRequestTimeout() != null && cassandraProperties.getRequestTimeout() > 0) {
				cqlSessionBuilder.withConfigLoader(getDriverConfig());
			}
			// A null sslEnabled counts as off.
			if (cassandraProperties.getSslEnabled() != null && cassandraProperties.getSslEnabled()) {
				// The certificate comes from certFilePath, not from the separately bound
				// certfilePath property.
				cqlSessionBuilder = cqlSessionBuilder.withSslContext(createSSLHandler(cassandraProperties.getCertFilePath()));
				return cqlSessionBuilder.withAuthCredentials(cassandraProperties.getUsername(), cassandraProperties.getPassword());
			}
			return cqlSessionBuilder.withAuthCredentials(cassandraProperties.getUsername(), cassandraProperties.getPassword());
		};
	}
	
	private DriverConfigLoader getDriverConfig() {
		ProgrammaticDriverConfigLoaderBuilder driverBuilder = DriverConfigLoader.programmaticBuilder();
		// requestTimeout is read as whole seconds, so 30 becomes PT30S.
		driverBuilder.withDuration(DefaultDriverOption.REQUEST_TIMEOUT, Duration.ofSeconds(cassandraProperties.getRequestTimeout()));
		return driverBuilder.build();
	}

	/**
	 * Creates the SSL handler.
	 *
	 * @param certfile the cert file
	 * @return the SSL context
	 */
	private static SSLContext createSSLHandler(String certfile) {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			FileInputStream fis = new FileInputStream(certfile);
			X509Certificate ca;
			// The inner finally closes the file even when parsing throws.
			try {
				ca = (X509Certificate) cf.generateCertificate(fis);
			} finally {
				fis.close();
			}
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// Loading with nulls creates an empty keystore, which must exist before an entry can
			// be added.
			keyStore.load(null, null);
			// The single certificate under alias ca becomes the only trust anchor for the trust
			// managers.
			keyStore.setCertificateEntry("ca", ca);
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			tmf.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and null randomness lets
			// the JDK pick its default source.
			sslContext.init(null, tmf.getTrustManagers(), null);
			return sslContext;
		} catch (Exception e) {
			// Any failure, including a missing file, becomes an unchecked exception naming the
			// path, so it can leave the configurer lambda.
			throw new IllegalStateException("Could not create the SSL context from " + certfile, e);
		}
	}
}
