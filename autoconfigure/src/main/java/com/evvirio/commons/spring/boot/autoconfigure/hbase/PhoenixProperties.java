package com.evvirio.commons.spring.boot.autoconfigure.hbase;

/**
 * PhoenixProperties, bound from commons.hbase.phoenix.
 */
public class PhoenixProperties {
}
