package com.brimelio.homeinsurance.helpers;

import java.security.Key;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecureHelper {

    /**
     * @param message  - data to hash
     * @param cryptKey to inject into generated hash
     * @return hash value of the message based on the key or empty string if error occured
     */
    public static String hashMac(String message, String cryptKey) {
        try {
            // getBytes uses the platform default charset for both the key and the message.
            Key sk = new SecretKeySpec(cryptKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(sk.getAlgorithm());
            mac.init(sk);
            final byte[] hmac = mac.doFinal(message.getBytes());
            String hash = toHexString(hmac);
            return hash;
        } catch (Exception e) {
            // Any failure, including a null key or message, yields "" instead of an exception.
            return "";
        }
    }

    public static String toHexString(byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes) {
            // Two lowercase hex digits per byte, so a 32-byte HmacSHA256 result gives 64
            // characters. A negative byte prints as unsigned, e.g. -1 gives "ff".
            formatter.format("%02x", b);
        }

        return formatter.toString();
    }

}
