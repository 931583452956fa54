/*
 * Turns stored credentials into usable ones. getSignMd5Str hashes the app's signing certificate
 * into 32 hex characters, and decryptAES uses that text as the AES key for Base64 ciphertext.
 * InitializeTest relies on this: a pair encrypted under another certificate's MD5 is refused.
 */
package com.syrotro.twitterwrapper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TwitterWrapperUtils {

    private final static String LOG_TAG = "TwitterWrapperUtils";

    /**
     * MD5 of the app's first signing certificate as lower-case hex, or null when it can't be read.
     */
    public static String getSignMd5Str(final Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                // %02x keeps the leading zero and prints the byte unsigned, so 0x0a gives "0a" and
                // (byte) -1 gives "ff"; 16 digest bytes always make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.e(LOG_TAG, "sign md5 can't be read : " + e.toString());
            return null;
        }
    }

    /**
     * Base64 text of AES/ECB/PKCS5Padding, keyed by the UTF-8 bytes of key (the 32-character MD5
     * text gives AES-256). Null when either is null or empty; a value that doesn't decrypt throws.
     */
    public static String decryptAES(final String encrypted, final String key)
            throws GeneralSecurityException {
        if (encrypted == null || encrypted.isEmpty() || key == null || key.isEmpty()) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES takes only 16-, 24- or 32-byte keys, so any other UTF-8 length makes init throw
        // InvalidKeyException; ECB needs no IV.
        cipher.init(Cipher.DECRYPT_MODE,
            new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Text that isn't valid Base64 makes decode throw IllegalArgumentException, which is not a
        // GeneralSecurityException.
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
