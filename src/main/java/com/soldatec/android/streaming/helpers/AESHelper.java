/*
 * Decrypts strings made of three Base64 fields separated by ']': a salt, an IV and AES/CBC
 * ciphertext. decrypt splits and decodes the fields and asks deriveKey for a key made by PBKDF2
 * from a fixed password and that salt. It then decrypts and reads the result as UTF-8.
 */
package com.soldatec.android.streaming.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESHelper {
    public static final SecureRandom random = new SecureRandom();

    public static String decrypt(String encryptedValue) {
        // split drops trailing empty fields, so "a]b]" gives two parts and is rejected, while
        // "a]b]c]" still gives three.
        String[] parts = encryptedValue.split("]");
        if(parts.length != 3) throw new IllegalArgumentException("Invalid encypted text format");
        byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
        byte[] iv = Base64.decode(parts[1], Base64.NO_WRAP);
        byte[] content = Base64.decode(parts[2], Base64.NO_WRAP);
        SecretKeySpec key = deriveKey(salt);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs a 16-byte IV. Any other length, and a padding mismatch at doFinal,
            // surfaces as a RuntimeException.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] res = cipher.doFinal(content);
            return new String(res, StandardCharsets.UTF_8);
        }catch (GeneralSecurityException e){
            throw new RuntimeException(e);
        }
    }

    public static SecretKeySpec deriveKey(byte[] salt){
        try {
            // Create PBEKeySpec with password and salt
            PBEKeySpec pbeKeySpec = new PBEKeySpec("PBKDF2_PASSWORD_PLACEHOLDER".toCharArray(), salt, 1000, 256);
            // Generate secret key with PBKDF2 algorithm
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
            // Convert secret key to AES key
            byte[] keyBytes = secretKey.getEncoded();
            // The 256-bit derived output is 32 bytes, so the cipher runs as AES-256, and the same
            // salt always gives the same key.
            return new SecretKeySpec(keyBytes, "AES");
        }catch (GeneralSecurityException e){
            throw new RuntimeException(e);
        }
    }
}
