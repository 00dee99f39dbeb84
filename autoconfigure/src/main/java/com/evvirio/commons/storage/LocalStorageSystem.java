package com.evvirio.commons.storage;

/**
 * Storage on the local file system.
 */
public class LocalStorageSystem implements StorageSystem {
}
