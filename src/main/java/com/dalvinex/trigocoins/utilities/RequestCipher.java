/*
 * Encrypts request text with AES in CBC mode, using a key and IV held as constants, and turns the
 * resulting bytes into lowercase hex for sending.
 */
package com.dalvinex.trigocoins.utilities;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request cipher: AES/CBC/PKCS5 with the key and IV shared with the server; the server reads the
 * hex of what {@link #encrypt(String)} makes.
 */
public class RequestCipher {

    private static final String KEY = "tr1g0c01n5k3y@19";
    private static final String IV = "fedcba9876543210";

    /**
     * One Cipher per instance; encrypt re-initialises it on each call, so no state carries from
     * one call into the next.
     */
    private final Cipher cipher;

    public RequestCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(String text) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of text become 16, and exactly
        // 16 become 32.
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xff stops sign extension, so byte -1 prints as "ff" instead of eight
            // f's; %02x pads 10 to "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
