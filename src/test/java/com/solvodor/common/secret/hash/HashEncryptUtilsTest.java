/*
 * Compares the outputs of HashEncryptUtils digest and MAC calls with fixed upper-case hex strings.
 * For the calls without a key, which get a random one, only the length is checked.
 */
package com.solvodor.common.secret.hash;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HashEncryptUtilsTest {

    private static final String FOX = "The quick brown fox jumps over the lazy dog";

    @Test
    void digests() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", HashEncryptUtils.md5("abc"));
        // 40 hex characters means a 20-byte result for the one-argument sha call.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", HashEncryptUtils.sha("abc"));
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
            HashEncryptUtils.sha("abc", "SHA-256"));
        // the salt goes in first: md5("abc", "salt") is md5("saltabc")
        assertEquals("10374787ED585803BC4CDB63F92A545B", HashEncryptUtils.md5("abc", "salt"));
    }

    @Test
    void macs() {
        assertEquals("80070713463E7749B90C2DC24911E275", HashEncryptUtils.hmacMD5(FOX, "key"));
        assertEquals("DE7C9B85B8B78AA6BC8A7A36F70A90701C9DB4D9", HashEncryptUtils.hmacSHA1(FOX, "key"));
        assertEquals("9C196E32DC0175F86F4B1CB89289D6619DE6BEE699E4C378E68309ED97A1A6AB",
            HashEncryptUtils.sha("abc", "HmacSHA256", "key"));
        // without a key, a generated one is used
        assertEquals(32, HashEncryptUtils.hmacMD5(FOX).length());
        assertEquals(40, HashEncryptUtils.hmacSHA1(FOX).length());
    }
}
