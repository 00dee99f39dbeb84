/*
 * Registers a CqlClient bean when the DataStax driver and Spring Data Cassandra are on the
 * classpath and a CqlSession bean exists. Ordering after CassandraAutoConfiguration lets that
 * session be defined before the bean condition is checked. The bean is skipped when another
 * CqlClient exists or when cql.client.enabled is anything but "true"; leaving it unset counts as
 * enabled.
 */
package com.evvirio.commons.spring.boot.autoconfigure.cassandra;

import com.datastax.oss.driver.api.core.CqlSession;
import com.evvirio.commons.jdbc.cql.CqlClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.cassandra.CassandraAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.cassandra.core.CassandraAdminOperations;

/**
 * The Class CassandraClientAutoconfiguration.
 *
 */
@Configuration
@ConditionalOnClass({ CqlSession.class, CassandraAdminOperations.class})
@ConditionalOnBean(CqlSession.class)
@AutoConfigureAfter({ CassandraAutoConfiguration.class})
public class CassandraClientAutoconfiguration {
	
	// Bound from cassandra.allow-filtering, and false when the property is absent.
	@Value("${cassandra.allow-filtering:false}")
	private Boolean allowFiltering;
	
	/**
	 * CQL client.
	 *
	 * @return the cql client
	 */
	@Bean
	@ConditionalOnMissingBean
	@ConditionalOnProperty(name = "cql.client.enabled", havingValue= "true", matchIfMissing = true)
	public CqlClient cqlClient(CqlSession cassandraSession) {
		// Declaring the session parameter makes Spring create the CqlSession first, though the
		// client is built with no arguments.
		return new CqlClient();
	}

}
