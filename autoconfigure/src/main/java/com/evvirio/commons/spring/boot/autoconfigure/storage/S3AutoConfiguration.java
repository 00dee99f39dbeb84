/*
 * Wires a SimpleStorageSystem over an S3Client that wraps an AmazonS3 client, when
 * commons.storage.type is s3 and the storage classes are present.
 */
package com.evvirio.commons.spring.boot.autoconfigure.storage;

import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.evvirio.commons.storage.StorageSystem;
import com.evvirio.commons.storage.s3.S3Client;
import com.evvirio.commons.storage.s3.SimpleStorageSystem;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * S3 Auto Configuration class,
 * Amazon AWS S3 File Store.
 * 
 * 
 *
 */
@Configuration
@ConditionalOnClass({StorageSystem.class,S3Client.class})
@EnableConfigurationProperties(StorageProperties.class)
@ConditionalOnProperty(prefix="commons.storage", name="type",havingValue="s3")
public class S3AutoConfiguration {

	
	// An application-defined S3Client bean suppresses this one, and the storage system below then
	// uses that bean instead.
	@Bean
	@ConditionalOnMissingBean(S3Client.class)
	public S3Client s3Client(StorageProperties properties) {
		// Only the decrypted endpoint is taken from StorageProperties; the signing region is fixed
		// to us-west-2 and no credentials are set on the builder, so the AWS SDK's default
		// credential provider chain supplies them.
		AmazonS3 amazonS3Client = AmazonS3ClientBuilder.standard()
				  .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(properties.getEndPoint(), "us-west-2"))
				  .build();
		return new S3Client(amazonS3Client);
	}
	
	@Bean
	public SimpleStorageSystem simpleStorageSystem(S3Client s3Client) {
		return new SimpleStorageSystem(s3Client);
	}
}
