package com.quatador.android.purchase;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.annotation.Nullable;

/**
 * Checks that a purchase comes from the store: Play signs each purchase's JSON with the app's
 * licence key (RSA, SHA1withRSA), whose public half is the app's base64 public key.
 */
public final class BillingSecurity {

    private BillingSecurity() {
    }

    /**
     * True when signature (base64) is the signature of signedData by the key. A missing or
     * undecodable signature gives false; a malformed key throws.
     *
     * @param base64PublicKey the app's licence public key, base64 of its X.509 encoding
     */
    public static boolean verifyPurchase(@Nullable String base64PublicKey, @Nullable String signedData, @Nullable String signature)
            throws GeneralSecurityException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(signatureBytes);
    }
}
