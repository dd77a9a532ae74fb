/*
 * Checks RSAUtils key generation, encryption in both key directions, failure with a foreign key,
 * and signing. Every test shares a key pair made when the test instance is built. The String
 * overloads pass text, ciphertext and signatures as strings, and the byte[] overloads pass raw
 * bytes.
 */
package com.solvodor.common.secret.asymmetric;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvodor.common.util.Base64Utils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RSAUtilsTest {

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own key
     * pair.
     */
    private final Map<String, byte[]> keys = RSAUtils.initKey();
    /**
     * The map holds encoded key bytes under these two names; the public bytes parse as X.509, as
     * the size check below shows.
     */
    private final byte[] publicKey = keys.get("publicKeyString");
    private final byte[] privateKey = keys.get("privateKeyString");

    @Test
    void generatesAFreshFullSizeKeyPair() throws Exception {
        // Two calls must not produce the same public key.
        assertFalse(Arrays.equals(publicKey, RSAUtils.initKey().get("publicKeyString")));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Covers all three initKey overloads, and each must produce a 2048-bit modulus.
        for (byte[] key : Arrays.asList(publicKey, RSAUtils.initKey(new SecureRandom()).get("publicKeyString"),
            RSAUtils.initKey("RSA", new SecureRandom()).get("publicKeyString"))) {
            assertEquals(2048, ((RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(key))).getModulus().bitLength());
        }
    }

    @Test
    void encryptsWithOneKeyAndDecryptsWithTheOther() {
        // A private key decrypts what the public key encrypted, and the reverse direction must
        // work as well.
        String cipherText = RSAUtils.encryptByPubKey("秘密 text", publicKey);
        assertEquals("秘密 text", RSAUtils.decryptByPriKey(cipherText, privateKey));
        cipherText = RSAUtils.encryptByPriKey("signed text", privateKey);
        assertEquals("signed text", RSAUtils.decryptByPubKey(cipherText, publicKey));

        byte[] data = {1, 2, 3};
        assertArrayEquals(data, RSAUtils.decryptByPriKey(RSAUtils.encryptByPubKey(data, publicKey), privateKey));
        assertArrayEquals(data, RSAUtils.decryptByPubKey(RSAUtils.encryptByPriKey(data, privateKey), publicKey));
    }

    @Test
    void decryptingWithAnotherKeyFails() {
        byte[] otherPrivateKey = RSAUtils.initKey(new SecureRandom()).get("privateKeyString");
        String cipherText = RSAUtils.encryptByPubKey("text", publicKey);
        IllegalStateException e = assertThrows(IllegalStateException.class,
            () -> RSAUtils.decryptByPriKey(cipherText, otherPrivateKey));
        // The cause must be a GeneralSecurityException, the JCA failure that is rethrown
        // unchecked.
        assertTrue(e.getCause() instanceof GeneralSecurityException);
    }

    @Test
    void signsAndVerifies() {
        String sign = RSAUtils.sign("line", privateKey);
        assertTrue(RSAUtils.verify("line", sign, publicKey));
        assertFalse(RSAUtils.verify("line!", sign, publicKey));
        assertFalse(RSAUtils.verify("line", RSAUtils.sign("other", privateKey), publicKey));

        byte[] data = {1, 2, 3};
        // sign returns Base64 text, so it is decoded to raw bytes for the byte[] verify overload.
        byte[] signBytes = Base64Utils.decode(RSAUtils.sign(data, privateKey));
        assertTrue(RSAUtils.verify(data, signBytes, publicKey));
        // Flipping the lowest bit of the first signature byte must make verification fail.
        signBytes[0] ^= 1;
        assertFalse(RSAUtils.verify(data, signBytes, publicKey));
    }
}
