/*
 * Pins the rules of IdNumberValidator's phone and ID checks and the key order of joinParams. Each
 * rule gets good inputs and then bad ones that break it.
 */
package com.obvivex.yokasdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IdNumberValidatorTest {

	@Test
	public void phoneNumberIsElevenDigitsStartingWithOne() {
		assertTrue(IdNumberValidator.isPhoneNumber("13800138000"));
		// Each false case breaks one rule: the first digit is not 1, there are only ten digits, or
		// the last character is a letter.
		assertFalse(IdNumberValidator.isPhoneNumber("23800138000"));
		assertFalse(IdNumberValidator.isPhoneNumber("1380013800"));
		assertFalse(IdNumberValidator.isPhoneNumber("1380013800a"));
	}

	@Test
	public void idNumberIsFifteenDigitsOrEighteenEndingInDigitOrX() {
		assertTrue(IdNumberValidator.isValid("110101800101001", 15));
		assertTrue(IdNumberValidator.isValid("11010119800101001X", 18));
		assertTrue(IdNumberValidator.isValid("110101198001010011", 18));
		// X is allowed only as the last of eighteen characters. A 15-character number may not hold
		// it, and 17 characters fail the length given.
		assertFalse(IdNumberValidator.isValid("11010180010100X", 15));
		assertFalse(IdNumberValidator.isValid("1101011980010X0011", 18));
		assertFalse(IdNumberValidator.isValid("11010119800101001", 18));
	}

	@Test
	public void joinParamsSortsByKey() {
		// A HashMap keeps no order, so the expected string shows that joinParams sorts keys itself
		// and joins the pairs with & and no trailing &.
		Map<String, String> map = new HashMap<String, String>();
		map.put("random", "3");
		map.put("appId", "1");
		map.put("inputUserId", "2");
		assertEquals("appId=1&inputUserId=2&random=3", IdNumberValidator.joinParams(map));
	}
}
