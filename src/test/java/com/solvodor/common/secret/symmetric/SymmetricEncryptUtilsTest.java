/*
 * Round-trips text through SymmetricEncryptUtils with DES and AES. Where the ciphertext is
 * deterministic, it is pinned as upper-case hex. A wrong key must make decryption fail.
 */
package com.solvodor.common.secret.symmetric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SymmetricEncryptUtilsTest {

    @Test
    void desInEcbAndCbc() {
        // The five-argument form takes no mode or IV; 16 hex characters is one 8-byte DES block,
        // which the 5-byte "hello" fills after padding.
        String cipherText = SymmetricEncryptUtils.encrypt("hello", "12345678", "DES", "PKCS5Padding", "UTF-8");
        assertEquals("BA16C6A0257125AF", cipherText);
        assertEquals("hello", SymmetricEncryptUtils.decrypt(cipherText, "12345678", "DES", "PKCS5Padding", "UTF-8"));

        // The seven-argument form adds a mode and the 8-byte IV "abcdefgh"; Chinese text must
        // survive the UTF-8 round trip.
        cipherText = SymmetricEncryptUtils.encrypt("你好, DES", "12345678", "DES", "CBC", "PKCS5Padding", "abcdefgh", "UTF-8");
        assertEquals("你好, DES",
            SymmetricEncryptUtils.decrypt(cipherText, "12345678", "DES", "CBC", "PKCS5Padding", "abcdefgh", "UTF-8"));
    }

    @Test
    void aesUsesThePasswordAsKey() {
        // The 16-character password serves as the 128-bit key; 32 hex characters is one 16-byte
        // AES block.
        String cipherText = SymmetricEncryptUtils.encrypt("hello", "0123456789abcdef", "AES", "CBC", "PKCS7Padding",
            128, "fedcba9876543210", "UTF-8");
        assertEquals("7BEDCEB0655F38941069789F36462091", cipherText);
        assertEquals("hello", SymmetricEncryptUtils.decrypt(cipherText, "0123456789abcdef", "AES", "CBC",
            "PKCS7Padding", 128, "fedcba9876543210", "UTF-8"));
    }

    @Test
    void decryptingWithAnotherKeyFails() {
        // ECB takes no IV, so null is passed for it.
        String cipherText = SymmetricEncryptUtils.encrypt("hello", "0123456789abcdef", "AES", "ECB", "PKCS5Padding",
            128, null, "UTF-8");
        // The key differs only in its last character, and decryption must still throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> SymmetricEncryptUtils.decrypt(cipherText,
            "0123456789abcdeX", "AES", "ECB", "PKCS5Padding", 128, null, "UTF-8"));
    }
}
