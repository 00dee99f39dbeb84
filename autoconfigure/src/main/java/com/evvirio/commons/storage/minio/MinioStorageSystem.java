package com.evvirio.commons.storage.minio;

import com.evvirio.commons.storage.StorageSystem;

/**
 * Storage on a MinIO server, through the given client.
 */
public class MinioStorageSystem implements StorageSystem {

	private final MinioClient minioClient;

	public MinioStorageSystem(MinioClient minioClient) {
		this.minioClient = minioClient;
	}
}
