/*
 * Interface for encrypting and decrypting channel text with a string key.
 */
package com.ixlaren.common.codec;

/**
 * 通道文本加解密
 */
public interface Codec {

    String encrypt(String plain, String key);

    String decrypt(String cipherText, String key);
}
