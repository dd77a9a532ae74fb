/*
 * Checks standard and URL-safe Base64 encoding, and that decode accepts both forms.
 */
package com.solvodor.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Base64UtilsTest {

    @Test
    void encodesAndDecodes() throws Exception {
        assertEquals("5L2g5aW9", Base64Utils.encode("你好"));
        assertEquals("你好", new String(Base64Utils.decode("5L2g5aW9"), "UTF-8"));
    }

    @Test
    void urlSafeFormHasNoPlusSlashOrPadding() {
        // These bytes make the standard alphabet emit both '+' and '/' and need "==" padding.
        byte[] binary = {(byte) 0xFB, (byte) 0xFF, (byte) 0xBF, 0x00};
        assertEquals("+/+/AA==", Base64Utils.encode(binary));
        // The URL-safe form swaps in '-' and '_' and drops the padding, and decode reads it back
        // unchanged.
        assertEquals("-_-_AA", Base64Utils.encodeUrl(binary));
        assertArrayEquals(binary, Base64Utils.decode("-_-_AA"));
        // encodeURL takes a string, and here too the output uses the URL-safe '-'.
        assertEquals("PGE-", Base64Utils.encodeURL("<a>"));
    }
}
