package com.evvirio.commons.encoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts settings values written as Base64 AES cipher text (AES/ECB/PKCS5Padding), e.g. the
 * output of "openssl enc -aes-128-ecb -K HEXKEY -base64 -A". The user gives the key, in hex, as
 * the JVM system property commons.aes.key; no key is kept in the code.
 */
public class AESUtils {

    public static final String KEY_PROPERTY = "commons.aes.key";

    /**
     * Throws when no key is given or the text is not cipher text of that key.
     */
    public static String decrypt(final String encrypted) throws Exception {
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null) {
            throw new IllegalStateException("No AES key: set the system property " + KEY_PROPERTY);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(key), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

}
