/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text and building the key from KeyGenerator.getMainKey. The public methods rebuild the
 * key on every call and pass the work to encryptKey or decryptKey. They turn each listed checked
 * exception into an empty string after printing its stack trace, so callers get "" on failure.
 */
package com.brimelio.homeinsurance.utils.keys;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils
{
    public static String decryptValue(String value)
    {
        try
        {
            return decryptKey(value, prepareKey(KeyGenerator.getMainKey()));
        }
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public static String encryptValue(String value)
    {
        try
        {
            return encryptKey(value, prepareKey(KeyGenerator.getMainKey()));
        }
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    static SecretKey prepareKey(String mainKey)
    {
        // Copies at most 16 bytes of the key string into a 16-byte AES key. A 20-byte string keeps
        // its first 16 bytes, and a 10-byte string gets 6 trailing zero bytes; getBytes uses the
        // platform default charset.
        byte[] keyBytes = new byte[16];
        byte[] b = mainKey.getBytes();
        int len = b.length;
        if (len > keyBytes.length)
            len = keyBytes.length;

        System.arraycopy(b, 0, keyBytes, 0, len);
        return new SecretKeySpec(keyBytes, "AES");
    }

    static String encryptKey(String value, SecretKey secretKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // PKCS5 always adds 1 to 16 bytes of padding, so a 5-byte UTF-8 value becomes 16 bytes of
        // ciphertext and a 16-byte value becomes 32 bytes.
        byte[] encryptVal = cipher.doFinal(value.getBytes("UTF-8"));
        // Base64.DEFAULT wraps lines and ends with a line terminator, and decode with the same
        // flag ignores that whitespace.
        return Base64Wrapper.encodeToString(encryptVal, Base64.DEFAULT);
    }

    static String decryptKey(String encryptedValue, SecretKey key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException
    {
        // Returns early without touching the cipher, so an empty stored value decrypts to an empty
        // string.
        if (encryptedValue == null || encryptedValue.isEmpty() || key == null)
        {
            return "";
        }

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decryptedBytes = cipher.doFinal(Base64Wrapper.decode(encryptedValue, Base64.DEFAULT));
        return new String(decryptedBytes, "UTF-8");
    }
}
