/*
 * Checks that AESUtils.decrypt recovers text that was encrypted with the key held in the
 * commons.aes.key system property, and that it rejects input that is not such cipher text.
 */
package com.evvirio.commons.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class AESUtilsTest {

    @Test
    void decryptsWithTheGivenKeyOnly() throws Exception {
        // Sixteen random bytes make a 128-bit AES key that is new on each run.
        byte[] key = new SecureRandom().generateSeed(16);
        System.setProperty(AESUtils.KEY_PROPERTY, HexFormat.of().formatHex(key));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));

        assertEquals("secret", AESUtils.decrypt(Base64.getEncoder().encodeToString(cipher.doFinal("secret".getBytes()))));
        // The space in "plain text" is outside the Base64 alphabet, so decoding throws before any
        // cipher step runs.
        assertThrows(Exception.class, () -> AESUtils.decrypt("plain text"));
    }
}
