/*
 * Hashes text with the algorithm a SCRATCHDigestTypes names and renders the digest as hexadecimal.
 */
package com.dralanor.scratch.core.crypto;

import com.dralanor.scratch.core.SCRATCHCharsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SCRATCHDigestUtils {

    private SCRATCHDigestUtils() {
    }

    /**
     * The digest of the UTF-8 bytes of the text, as lowercase hexadecimal.
     */
    public static String getDigest(SCRATCHDigestTypes type, String text) {
        MessageDigest digest;
        try {
            // A fresh MessageDigest on each call, since an instance keeps state between updates.
            digest = MessageDigest.getInstance(type.getAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            // An algorithm the platform lacks fails here, unchecked.
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(SCRATCHCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; the masks drop sign extension, so
            // byte 0xA3 (-93) gives 'a' then '3'.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
