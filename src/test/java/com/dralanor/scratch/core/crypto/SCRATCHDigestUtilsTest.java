/*
 * Checks that getDigest with MD5 returns 32 lowercase hex characters for both an empty string and
 * a sentence.
 */
package com.dralanor.scratch.core.crypto;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SCRATCHDigestUtilsTest {

    @Test
    public void md5IsLowercaseHexOfUtf8Bytes() {
        // Even empty input gives a full-length digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SCRATCHDigestUtils.getDigest(SCRATCHDigestTypes.MD5, ""));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6",
                SCRATCHDigestUtils.getDigest(SCRATCHDigestTypes.MD5, "The quick brown fox jumps over the lazy dog"));
    }
}
