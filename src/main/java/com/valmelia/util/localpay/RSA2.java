/*
 * Both crypto methods decode the Base64 key text into key bytes, build the RSA key through
 * KeyFactory, and run a single doFinal on a fresh Cipher, so the data must fit one RSA block.
 * encryptBASE64 and decryptBASE64 convert between bytes and Base64 text.
 */
package com.valmelia.util.localpay;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA (PKCS#1 padding) for the wallet's AES keys: encrypt with the server's public key, decrypt with the app's private
 * key, both given as Base64 text (X.509 and PKCS#8), plus the Base64 helpers.
 */
public class RSA2 {

    public static byte[] encrypt(byte[] data, String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(decryptBASE64(publicKey))));
        // With PKCS#1 padding the input can be at most the key length in bytes minus 11, e.g. 245
        // bytes for a 2048-bit key; longer data throws IllegalBlockSizeException.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(privateKey))));
        // The input is decrypted as a single block, so it can be no longer than the key length in
        // bytes, e.g. 256 for a 2048-bit key.
        return cipher.doFinal(data);
    }

    public static String encryptBASE64(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decryptBASE64(String text) throws IOException {
        try {
            // Base64 decode failures come as IllegalArgumentException and are rethrown as
            // IOException to match the declared throws.
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
