package com.evvirio.commons.storage.minio;

/**
 * A MinIO client for the given endpoint and keys.
 */
public class MinioClient extends io.minio.MinioClient {

	public MinioClient(String endPoint, String accessKey, String secretKey) {
		super(builder().endpoint(endPoint).credentials(accessKey, secretKey).build());
	}
}
