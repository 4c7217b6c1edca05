package com.obvivex.yokasdk.third.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void readsStatusResultAndMemoOfAPayTaskAnswer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayResult unpaid = new PayResult(new PayTask(activity).pay("order", true));
		assertEquals("6001", unpaid.getResultStatus());
		assertEquals("", unpaid.getResult());
		assertEquals("用户取消", unpaid.getMemo());

		// a result that holds '=' of its own keeps it
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"A1\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("out_trade_no=\"A1\"&success=\"true\"", paid.getResult());
		assertEquals("", paid.getMemo());
	}
}
