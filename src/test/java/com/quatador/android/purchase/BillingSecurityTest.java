/*
 * Checks BillingSecurity.verifyPurchase against a new 2048-bit RSA key. Only the licence key's
 * signature over the same JSON passes; changed data, another key's signature or an empty signature
 * fail. PurchaseServiceImplTest also uses sign() to make signed purchases.
 */
package com.quatador.android.purchase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BillingSecurityTest {

    @Test
    public void acceptsOnlyTheLicenceKeysSignatureOfTheData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair licenceKey = generator.generateKeyPair();
        KeyPair otherKey = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(licenceKey.getPublic().getEncoded());
        String json = "{\"productId\":\"ed_1\",\"purchaseState\":0}";

        assertTrue(BillingSecurity.verifyPurchase(publicKey, json, sign(licenceKey, json)));
        // Same signature with ed_1 changed to ed_2 in the data: any change to the signed bytes
        // must fail.
        assertFalse(BillingSecurity.verifyPurchase(publicKey, json.replace("ed_1", "ed_2"), sign(licenceKey, json)));
        assertFalse(BillingSecurity.verifyPurchase(publicKey, json, sign(otherKey, json)));
        assertFalse(BillingSecurity.verifyPurchase(publicKey, json, ""));
    }

    static String sign(KeyPair key, String data) throws Exception {
        // SHA1withRSA over the UTF-8 bytes, base64 encoded, is the scheme the test expects
        // verifyPurchase to accept.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
