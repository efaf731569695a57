/*
 * RSA encryption with a public key embedded as Base64 X.509 data, returning Base64 text.
 * getPublicByPublic parses a key and caches it in a static field. encrypt parses the embedded key
 * anew on each call.
 */
package com.welvovel.base.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    private static final int MAX_DECRYPT_BLOCK = 128;
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static PrivateKey globalPrivateKey = null;
    // 全局变量用于缓存公钥
    private static PublicKey globalPublicKey = null;

    private static String publickey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAM8VKJtYUbSvowKioJnuCuUktUBCZPoPDjWRMVd2aa6jX1HwxUd9FH3JPsyxIodkrPvjjYrJIyyRwiRMBucOGYcCAwEAAQ==";

    /**
     * After the first success this returns the cached key and ignores the argument, so only the
     * first key passed in ever counts.
     */
    public static PublicKey getPublicByPublic(String publicKey) throws Exception {
        if (globalPublicKey != null) {
            return globalPublicKey;
        }
        CertificateFactory.getInstance("X.509");

        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP));
        KeyFactory pubKeyFactory = KeyFactory.getInstance("RSA");
        globalPublicKey = pubKeyFactory.generatePublic(pubKeySpec);
        return globalPublicKey;
    }

    /**
     * Encrypts in one PKCS#1 v1.5 block. Input longer than the key's byte length minus 11 makes
     * doFinal throw. getBytes uses the platform's default charset, and Base64.DEFAULT adds line
     * breaks to the output.
     */
    public static String encrypt(String text) throws Exception {
        byte[] publicKeyBytes;
        publicKeyBytes = Base64.decode(publickey, Base64.NO_WRAP);
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        byte[] encryptedBytes = cipher.doFinal(text.getBytes());

        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

}
