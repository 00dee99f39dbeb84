package com.evvirio.commons.storage.s3;

import com.amazonaws.services.s3.AmazonS3;

/**
 * The S3 client that SimpleStorageSystem works through.
 */
public class S3Client {

	private final AmazonS3 amazonS3;

	public S3Client(AmazonS3 amazonS3) {
		this.amazonS3 = amazonS3;
	}

	public AmazonS3 getAmazonS3() {
		return amazonS3;
	}
}
