/*
 * Runs the Cassandra auto-configuration against a local node. It checks that the session logs in
 * with decrypted credentials and queries the configured keyspace, and that SSL and the request
 * timeout follow the settings. It also checks that cql.client.enabled=false removes the CqlClient
 * bean. Start-up must fail on a wrong password or a missing certificate file. A setup step that
 * runs once creates the keyspace, the table and the row that the queries read.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.config.DefaultDriverOption;
import com.datastax.oss.driver.internal.core.context.InternalDriverContext;
import com.evvirio.commons.jdbc.cql.CqlClient;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfSystemProperty;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Needs the local Cassandra node that test.sh starts; its certificate is the system property
 * cassandra.cert.
 */
@EnabledIfSystemProperty(named = "cassandra.cert", matches = ".+")
class CassandraTest {

	/**
	 * Uses its own driver session, outside any application context, so the jobs keyspace, the
	 * notes table and row 1 exist before a context starts. IF NOT EXISTS keeps reruns from
	 * failing, and the insert simply overwrites row 1.
	 */
	@BeforeAll
	static void keyspace() {
		try (CqlSession session = CqlSession.builder().addContactPoint(new InetSocketAddress("127.0.0.1", 9042))
				.withLocalDatacenter("datacenter1").withAuthCredentials("cassandra", "cassandra").build()) {
			session.execute("CREATE KEYSPACE IF NOT EXISTS jobs WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
			session.execute("CREATE TABLE IF NOT EXISTS jobs.notes (id int PRIMARY KEY, body text)");
			session.execute("INSERT INTO jobs.notes (id, body) VALUES (1, 'hello')");
		}
	}

	/**
	 * Builds the base settings with the given password, encrypting every value except the port,
	 * and appends any extra settings after them.
	 */
	private static ConfigurableApplicationContext start(String password, String... settings) throws Exception {
		String[] all = { "commons.cassandra.contactpoints=" + Jobs.enc("127.0.0.1"), "commons.cassandra.port=9042",
				"commons.cassandra.keyspace-name=" + Jobs.enc("jobs"), "commons.cassandra.local-data-center=" + Jobs.enc("datacenter1"),
				"commons.cassandra.username=" + Jobs.enc("cassandra"), "commons.cassandra.password=" + Jobs.enc(password) };
		return Jobs.start(ArrayUtils.addAll(all, settings));
	}

	/**
	 * The query names no keyspace, so it only succeeds when the session uses jobs from the
	 * settings. The method returns the driver's internal context so that SSL and timeouts can be
	 * checked.
	 */
	private static InternalDriverContext queried(ConfigurableApplicationContext context) {
		CqlSession session = context.getBean(CqlSession.class);
		assertEquals("hello", session.execute("SELECT body FROM notes WHERE id = 1").one().getString("body"));
		return (InternalDriverContext) session.getContext();
	}

	@Test
	void sessionLogsInAndQueriesTheKeyspace() throws Exception {
		try (ConfigurableApplicationContext context = start("cassandra")) {
			InternalDriverContext driver = queried(context);
			// Without ssl-enabled there is no SSL handler factory, and the request timeout is
			// expected to default to 2 seconds.
			assertFalse(driver.getSslHandlerFactory().isPresent());
			assertEquals(Duration.ofSeconds(2), driver.getConfig().getDefaultProfile().getDuration(DefaultDriverOption.REQUEST_TIMEOUT));
			// getBean throws when the bean is missing, so this call asserts that CqlClient exists.
			context.getBean(CqlClient.class);
		}
	}

	@Test
	void sslWithRequestTimeoutAndNoClient() throws Exception {
		// request-timeout is given unencrypted and in seconds, so 30 becomes
		// Duration.ofSeconds(30).
		try (ConfigurableApplicationContext context = start("cassandra", "commons.cassandra.ssl-enabled=true",
				"commons.cassandra.cert-file-path=" + Jobs.enc(System.getProperty("cassandra.cert")), "commons.cassandra.request-timeout=30",
				"cql.client.enabled=false")) {
			InternalDriverContext driver = queried(context);
			assertTrue(driver.getSslHandlerFactory().isPresent());
			assertEquals(Duration.ofSeconds(30), driver.getConfig().getDefaultProfile().getDuration(DefaultDriverOption.REQUEST_TIMEOUT));
			assertTrue(context.getBeansOfType(CqlClient.class).isEmpty());
		}
	}

	@Test
	void wrongPasswordFailsStartUp() {
		Exception failure = assertThrows(Exception.class, () -> start("wrong"));
		// Start-up must fail with the driver's authentication error in the root cause message; the
		// full stack trace serves as the assertion message to help diagnosis.
		assertTrue(ExceptionUtils.getRootCauseMessage(failure).contains("and/or password are incorrect"), ExceptionUtils.getStackTrace(failure));
	}

	@Test
	void sslWithMissingCertificateFailsStartUp() {
		Exception failure = assertThrows(Exception.class, () -> start("cassandra", "commons.cassandra.ssl-enabled=true",
				"commons.cassandra.cert-file-path=" + Jobs.enc("missing.pem")));
		// This check searches the whole stack trace, because the certificate message need not be
		// the root cause.
		assertTrue(ExceptionUtils.getStackTrace(failure).contains("Could not create the SSL context from missing.pem"), ExceptionUtils.getStackTrace(failure));
	}
}
