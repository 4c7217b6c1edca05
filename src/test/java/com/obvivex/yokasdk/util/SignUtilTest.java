/*
 * Checks that SignUtil's sign gives an MD5 digest in hex. Also checks that encrypt and decrypt
 * round-trip a text under one 24-character key, and that text never written by encrypt under that
 * key decrypts to null.
 */
package com.obvivex.yokasdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

	private static final String KEY = "123456781234567812345678";

	@Test
	public void signIsLowerCaseHexMd5() {
		// The expected value is the well-known MD5 of "123456", written as lower-case hex.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", SignUtil.sign("123456"));
	}

	@Test
	public void decryptGivesBackWhatEncryptWrote() {
		String secret = SignUtil.encrypt(KEY, "pass1234");
		assertNotEquals("pass1234", secret);
		assertEquals("pass1234", SignUtil.decrypt(KEY, secret));
	}

	@Test
	public void unreadableTextDecryptsToNull() {
		// Both cases must give null rather than throw: text that encrypt never wrote, and text
		// encrypted under a different key of the same length.
		assertNull(SignUtil.decrypt(KEY, "bm90IGEgY2lwaGVy"));
		assertNull(SignUtil.decrypt(KEY, SignUtil.encrypt("876543218765432187654321", "pass1234")));
	}
}
