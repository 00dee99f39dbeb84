package com.evvirio.commons.jdbc.cql;

/**
 * The CQL client bean that CassandraClientAutoconfiguration registers beside the application's
 * CqlSession.
 */
public class CqlClient {
}
