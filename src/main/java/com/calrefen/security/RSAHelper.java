/*
 * Loads an RSA private key from Base64 PKCS#8 text and decrypts data with it.
 */
package com.calrefen.security;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/** RSA 私钥读取与解密（PKCS#1 填充） */
public class RSAHelper {
    /** 从 Base64 编码的 PKCS#8 文本读取私钥 */
    public static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The text goes through this package's Base64, so whitespace in it is ignored; bytes that
        // are not a valid PKCS#8 key raise InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key)));
    }

    public static byte[] decrypt(Key key, byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // A new Cipher is made per call; RSA decrypts a single block, so data longer than the
        // key's modulus fails with IllegalBlockSizeException and wrong padding with
        // BadPaddingException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
