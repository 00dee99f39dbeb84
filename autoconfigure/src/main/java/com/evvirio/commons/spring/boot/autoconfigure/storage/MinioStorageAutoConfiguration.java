/*
 * Wires a MinioStorageSystem over a MinioClient when commons.storage.type is minio and both
 * classes are on the classpath.
 */
package com.evvirio.commons.spring.boot.autoconfigure.storage;

import com.evvirio.commons.storage.StorageSystem;
import com.evvirio.commons.storage.minio.MinioClient;
import com.evvirio.commons.storage.minio.MinioStorageSystem;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass({StorageSystem.class,MinioClient.class})
@EnableConfigurationProperties(StorageProperties.class)
@ConditionalOnProperty(prefix="commons.storage", name="type",havingValue="minio")
public class MinioStorageAutoConfiguration {

	
	// The client gets the endpoint, access key and secret key from StorageProperties, whose
	// setters have already decrypted them with AESUtils; an application-defined MinioClient bean
	// suppresses this one.
	@Bean
	@ConditionalOnMissingBean(MinioClient.class)
	public MinioClient minioClient(StorageProperties properties) {
		return new MinioClient(properties.getEndPoint(), properties.getAccessKey(), properties.getSecretKey());
	}
	
	// The storage system takes whichever MinioClient bean exists, this one or the application's.
	@Bean
	public MinioStorageSystem minioStorageSystem(MinioClient minioClient) {
		return new MinioStorageSystem(minioClient);
	}
	
}
