/*
 * Provides one shared AES codec for channel text. Encryption turns the UTF-8 bytes of the plain
 * text into cipher bytes and then into Base64. Decryption runs the same steps in reverse. A null
 * text, null key or empty key passes through unchanged. Any other failure surfaces as a
 * JimException.
 */
package com.ixlaren.common.codec;

import com.ixlaren.exception.JimException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通道加解密实现:
 * AES/ECB/PKCS5Padding,密钥为key的UTF-8字节(16/24/32字节),密文为不换行的Base64。
 * key为null或空串时不加解密,原样返回
 */
public final class CodecFactory {

    /**
     * One stateless instance serves every caller, because each call builds its own Cipher.
     */
    private static final Codec DEFAULT = new AesCodec();

    private CodecFactory() {
    }

    public static Codec defaultCodec() {
        return DEFAULT;
    }

    static class AesCodec implements Codec {
        private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

        /**
         * A new Cipher is created on every call because Cipher objects are not thread-safe. The
         * key's UTF-8 byte length picks AES-128, AES-192 or AES-256. Any length other than 16, 24
         * or 32 bytes makes init throw, which the callers wrap.
         */
        private Cipher cipher(int mode, String key) throws Exception {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher;
        }

        @Override
        public String encrypt(String plain, String key) {
            // A null plain text comes back as null, and an empty key skips encryption entirely.
            if (plain == null || key == null || key.isEmpty()) {
                return plain;
            }
            try {
                byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(out);
            } catch (Exception e) {
                throw new JimException("encrypt failed", e);
            }
        }

        @Override
        public String decrypt(String cipherText, String key) {
            if (cipherText == null || key == null || key.isEmpty()) {
                return cipherText;
            }
            try {
                // Trimming tolerates surrounding whitespace or a trailing newline. The basic
                // decoder still rejects line breaks inside the text. A wrong key usually shows up
                // as a padding failure in doFinal.
                byte[] in = Base64.getDecoder().decode(cipherText.trim());
                return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new JimException("decrypt failed", e);
            }
        }
    }
}
