/*
 * Shows a payment screen filled from the pay-info map held by Variable and lets the user start an
 * Alipay (type 1) or WeChat (type 2) payment through YokaSdkEvent.pay. The map must already hold
 * "price", "item", "user", "serverName", "anothersno" and "extension" when the activity is
 * created, because onCreate and both click handlers read them. A tap disables that button and
 * shows the loading dialog. The BaseActivity result hooks then either close the screen (success)
 * or re-enable both buttons for another try (failure or close). Leaving by close or return tells
 * the registered pay callback, if there is one, before finishing.
 */
package com.obvivex.yokasdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvivex.yokasdk.SdkSettings;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

public class PayActivity extends BaseActivity{
	
	/**
	 * Views looked up by resource name in onCreate; the two buttons are also touched by the result
	 * hooks.
	 */
	TextView priceText;
	TextView itemText;
	TextView userText;
	TextView serverText;
	Button alipayButton;
	Button wechatButton;

	/**
	 * A successful payment hides the loading dialog shown at the tap and closes the screen.
	 */
	@Override
	public void onSuccess() {
		LoadingDialog.dismissLoading();
		finish();
	}

	
	/**
	 * Re-enables both buttons even though only the tapped one was disabled; calling
	 * setClickable(true) on a button that is already clickable changes nothing.
	 */
	private void enableButtons() {
		alipayButton.setClickable(true);
		wechatButton.setClickable(true);
		LoadingDialog.dismissLoading();
	}

	/**
	 * The screen stays open on failure so the user can retry with either channel.
	 */
	@Override
	public void onFailure() {
		enableButtons();
	}

	@Override
	public void onClose() {
		enableButtons();
	}
	
	@Override
	public int getLayoutId() {
		return ResourceIds.layoutId(this, "sdk_activity_pay");
	}

	/**
	 * The pay callback is checked for null first, so closing works when no callback was
	 * registered; finish runs in both cases.
	 */
	@Override
	protected void onCloseClicked() {
		if (!YokaSdk.getInstance().isPayCallbackNull()) {
			YokaSdk.getInstance().getPayCallback().onPayViewClose();
		}
		finish();
	}

	/**
	 * Return is routed through close so the pay callback hears about either way out.
	 */
	@Override
	protected void onReturnClicked() {
		onCloseClicked();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		priceText = findViewById(ResourceIds.viewId(this, "sdk_pay_price_value"));
		priceText.setText(Variable.getInstance().getPayInfo().get("price") + "元");
		itemText = findViewById(ResourceIds.viewId(this, "sdk_pay_item_value"));
		itemText.setText(Variable.getInstance().getPayInfo().get("item"));
		userText = findViewById(ResourceIds.viewId(this, "sdk_pay_user_value"));
		userText.setText(Variable.getInstance().getPayInfo().get("user"));
		serverText = findViewById(ResourceIds.viewId(this, "sdk_pay_server_value"));
		serverText.setText(Variable.getInstance().getPayInfo().get("serverName"));
		alipayButton = findViewById(ResourceIds.viewId(this, "sdk_pay_btn_alipay"));
		alipayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When the settings flag turns Alipay off, only a toast is shown and no request or
				// button change happens.
				if (SdkSettings.getInstance().isAlipayPayOff()) {
					ToastUtil.showToastResId(ResourceIds.stringId(PayActivity.this, "sdk_tips_alipay_pay_off"));
				} else {
					DebugLog.logDebug("PayActivity", "alipay");
					// Disabled before the request so a second tap cannot start a duplicate
					// payment; enableButtons undoes this on failure or close.
					alipayButton.setClickable(false);
					LoadingDialog.showLoginLoading(PayActivity.this);
					Variable.getInstance().setPayType(1);
					// The price is turned into a string by concatenation, while the order id comes
					// from Variable rather than from the pay-info map.
					YokaSdkEvent.pay(1, ""+Variable.getInstance().getPayInfo().get("price"),
							Variable.getInstance().getAppOrderId(), Variable.getInstance().getPayInfo().get("anothersno"),
							Variable.getInstance().getPayInfo().get("extension"));
				}
			}
		});
		wechatButton = findViewById(ResourceIds.viewId(this, "sdk_pay_btn_wechatpay"));
		wechatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (SdkSettings.getInstance().isWechatPayOff()) {
					ToastUtil.showToastResId(ResourceIds.stringId(PayActivity.this, "sdk_tips_wechat_pay_off"));
				} else {
					// The WeChat API object is created lazily from the SDK's host activity, so the
					// next line expects getInstance to have set it.
					if (Wechat.getIWXApi() == null) {
						Wechat.getInstance(YokaSdk.getInstance().getActivity());
					}
					// Payment proceeds only when the WeChat app is installed; otherwise a toast
					// says this WeChat version cannot pay and nothing is sent.
					if (Wechat.getIWXApi().isWXAppInstalled()) {
						DebugLog.logDebug("PayActivity", "wechatpay");
						wechatButton.setClickable(false);
						LoadingDialog.showLoginLoading(PayActivity.this);
						Variable.getInstance().setPayType(2);
						YokaSdkEvent.pay(2, ""+Variable.getInstance().getPayInfo().get("price"),
								Variable.getInstance().getAppOrderId(), Variable.getInstance().getPayInfo().get("anothersno"),
								Variable.getInstance().getPayInfo().get("extension"));
					} else {
						ToastUtil.showToastText("您当前的微信版本不支持支付,请下载最新版本的微信。");
					}
				}
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override 
	protected void onResume() {
		super.onResume();
	}

}
