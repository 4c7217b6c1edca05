/*
 * Checks that PayResult splits an Alipay-style answer into status, result and memo, taking each
 * from inside its braces, so an empty memo reads as "".
 */
package com.obvivex.yokasdk.third.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void readsStatusResultAndMemoKeepingTheResultsOwnEquals() {
		// a result that holds '=' of its own keeps it
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"A1\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("out_trade_no=\"A1\"&success=\"true\"", paid.getResult());
		assertEquals("", paid.getMemo());
	}
}
