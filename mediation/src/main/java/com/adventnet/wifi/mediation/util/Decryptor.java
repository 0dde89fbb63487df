/*
 * The constructor fixes the key and creates a key factory and cipher for the given algorithm name.
 * decrypt generates the secret key, re-initialises the shared cipher for decryption, MIME-decodes
 * the input and turns the plaintext into one char per byte.
 */
package com.adventnet.wifi.mediation.util;

import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decrypts Base64-encoded encrypted strings using a fixed DES key.
 */
class Decryptor {

    /**
     * These strings are joined in a fixed order to form the key text, and only the first 8 bytes
     * of it become the DES key.
     */
    static String cisco = "Cisco";
    static String symbol = "Symbol";
    static String proxim = "Proxim";
    static String dlink = "Dlink";
    static String smc = "SMC";

    private final KeySpec keySpec;

    private final SecretKeyFactory keyFactory;

    private final Cipher cipher;

    private StringBuffer keyPart() {
        final StringBuffer keyString = new StringBuffer();
        return keyString.append(Decryptor.smc).append(Decryptor.symbol).append(Decryptor.proxim).append(Decryptor.dlink);
    }

    Decryptor(final String algo) throws Exception {
        final StringBuffer keyString = new StringBuffer();
        keyString.append(Decryptor.cisco).append(keyPart());

        final byte[] keyAsBytes = keyString.toString().getBytes("UTF8");

        // DESKeySpec reads only the first 8 bytes and throws if fewer are given.
        keySpec = new DESKeySpec(keyAsBytes);
        // algo must name an algorithm that both the key factory and the cipher accept, or
        // construction throws.
        keyFactory = SecretKeyFactory.getInstance(algo);
        cipher = Cipher.getInstance(algo);
    }

    String decrypt(final String str) throws Exception {
        final byte[] decodedText;
        // Null, empty or whitespace-only input is rejected before any decoding.
        if ((str == null) || (str.trim().length()) <= 0) {
            throw new IllegalArgumentException("string was null or empty");
        }

        // One Cipher serves every call on this instance, and each call re-initialises it.
        final SecretKey key = keyFactory.generateSecret(keySpec);
        cipher.init(Cipher.DECRYPT_MODE, key);

        // The MIME decoder ignores line breaks and any other characters outside the Base64
        // alphabet.
        final byte[] encrypedPwdBytes = Base64.getMimeDecoder().decode(str);

        decodedText = cipher.doFinal(encrypedPwdBytes);

        return bytesToString(decodedText);
    }

    /**
     * Each byte becomes one char by a signed cast with no charset decoding. Byte 0x41 gives 'A',
     * but 0xE9 gives U+FFE9.
     */
    private static String bytesToString(final byte[] bytes) {
        final StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sbuf.append((char) bytes[i]);
        }

        return sbuf.toString();
    }
}
