package com.evvirio.commons.storage.s3;

import com.evvirio.commons.storage.StorageSystem;

/**
 * Storage on Amazon S3 or an S3-compatible server, through the given client.
 */
public class SimpleStorageSystem implements StorageSystem {

	private final S3Client s3Client;

	public SimpleStorageSystem(S3Client s3Client) {
		this.s3Client = s3Client;
	}
}
