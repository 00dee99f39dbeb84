package com.evvirio.commons.storage;

/**
 * A storage system; the storage auto-configurations register at most one.
 */
public interface StorageSystem {
}
