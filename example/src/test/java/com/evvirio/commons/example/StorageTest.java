/*
 * Checks that commons.storage.type yields exactly one StorageSystem bean of the matching kind,
 * local, MinIO or S3. The MinIO and S3 clients must receive decrypted endpoints and keys. For
 * MinIO, a small local HTTP server records the Authorization header of the first request. For S3,
 * the URL the client builds for an object reveals its endpoint.
 */
package com.evvirio.commons.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvirio.commons.storage.LocalStorageSystem;
import com.evvirio.commons.storage.StorageSystem;
import com.evvirio.commons.storage.minio.MinioClient;
import com.evvirio.commons.storage.minio.MinioStorageSystem;
import com.evvirio.commons.storage.s3.S3Client;
import com.evvirio.commons.storage.s3.SimpleStorageSystem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class StorageTest {

	/**
	 * Fails unless exactly one StorageSystem bean exists, then returns it.
	 */
	private static StorageSystem only(ConfigurableApplicationContext context) {
		Map<String, StorageSystem> systems = context.getBeansOfType(StorageSystem.class);
		assertEquals(1, systems.size());
		return systems.values().iterator().next();
	}

	@Test
	void local() {
		try (ConfigurableApplicationContext context = Jobs.start("commons.storage.type=local")) {
			assertInstanceOf(LocalStorageSystem.class, only(context));
		}
	}

	@Test
	void minioClientUsesDecryptedEndpointAndKeys() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		CompletableFuture<String> authorization = new CompletableFuture<>();
		// Completes the future with the first request's Authorization header; later requests
		// cannot change it. It answers 500 with no body, so the client call fails after it has
		// sent its signed headers.
		server.createContext("/", exchange -> {
			authorization.complete(exchange.getRequestHeaders().getFirst("Authorization"));
			exchange.sendResponseHeaders(500, -1);
		});
		server.start();
		try (ConfigurableApplicationContext context = Jobs.start("commons.storage.type=minio",
				"commons.storage.end-point=" + Jobs.enc("http://127.0.0.1:" + server.getAddress().getPort()),
				"commons.storage.access-key=" + Jobs.enc("minio-user"), "commons.storage.secret-key=" + Jobs.enc("minio-secret"))) {
			assertInstanceOf(MinioStorageSystem.class, only(context));
			// bucketExists must throw on the 500 reply; the check only needs a request to have
			// gone out.
			assertThrows(Exception.class, () -> context.getBean(MinioClient.class).bucketExists(io.minio.BucketExistsArgs.builder().bucket("files").build()));
			// getNow("") yields an empty string when no request arrived, which fails the check. A
			// signed request names the decrypted access key as Credential=minio-user/ in this
			// header.
			assertTrue(authorization.getNow("").contains("Credential=minio-user/"));
		} finally {
			// Stopped in finally so the server closes whether or not the assertions pass.
			server.stop(0);
		}
	}

	@Test
	void s3ClientUsesDecryptedEndpoint() throws Exception {
		try (ConfigurableApplicationContext context = Jobs.start("commons.storage.type=s3",
				"commons.storage.end-point=" + Jobs.enc("http://127.0.0.1:14568"))) {
			assertInstanceOf(SimpleStorageSystem.class, only(context));
			// getUrl builds the address from the endpoint in path style, with the bucket first,
			// and makes no request, so nothing has to listen on port 14568.
			assertEquals("http://127.0.0.1:14568/files/a.txt", context.getBean(S3Client.class).getAmazonS3().getUrl("files", "a.txt").toString());
		}
	}
}
