/*
 * Base screen for binding a guest account to a phone number. Subclasses supply the button label
 * and an HTML description, and this class checks the number, stores it as the SDK account name and
 * requests a guest-activation SMS code. The answer comes back through the result hooks. On success
 * with SMS code type 2 or 3 it opens SmsCodeActivity, which reads the same account name and type,
 * and this screen then closes. Failure or close re-enables the next button so the user can try
 * again.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.KeyboardUtil;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 游客绑定手机基类
 */
public abstract class PhoneBindBaseActivity extends BaseActivity{
	
	EditText phoneInput;
	Button nextButton;
	TextView descText;
	
	
	/**
	 * Undoes the disabled button and loading dialog set up by submitPhone.
	 */
	private void enableNextButton() {
		nextButton.setClickable(true);
		LoadingDialog.dismissLoading();
	}

	@Override
	public void onSuccess() {
		// Types 2 and 3 are the guest-binding flows that SmsCodeActivity handles with
		// guestActivate; for any other type no code screen opens, but this screen still closes.
		if (Variable.getInstance().getSmsCodeType() == 2 || Variable.getInstance().getSmsCodeType() == 3) {
			ToastUtil.showToastText(getResources().getString(ResourceIds.stringId(this, "sdk_send_smscode_success")));
			Intent smsIntent = new Intent(this, SmsCodeActivity.class);
			startActivity(smsIntent);
		}
		LoadingDialog.dismissLoading();
		// Finishing here is safe to leave because SmsCodeActivity's close reopens
		// GuestPhoneBindActivity or GuestPayPhoneBindActivity for types 2 and 3.
		finish();
	}

	@Override
	public void onFailure() {
		enableNextButton();
	}

	@Override
	public void onClose() {
		enableNextButton();
	}

	@Override
	public int getLayoutId() {
		return ResourceIds.layoutId(this, "sdk_activity_bind_phone_base");
	}

	/**
	 * Both are read once in onCreate: the first becomes the button label, and the second is parsed
	 * as HTML for the description text.
	 */
	public abstract String getNextButtonText();
	public abstract String getDescriptionHtml();
	
	/**
	 * Called only after validateAndSubmit accepts the number; the button stays disabled until a
	 * result hook runs.
	 */
	public void submitPhone() {
		nextButton.setClickable(false);
		LoadingDialog.showLoginLoading(PhoneBindBaseActivity.this);
		KeyboardUtil.hideKeyboard(PhoneBindBaseActivity.this, getCurrentFocus());
		// The account name is stored first because the SMS request reads it back from SdkState, as
		// do SmsCodeActivity's "sent to" text and its resend.
		SdkState.getInstance().setAccountName(phoneInput.getText().toString());
		YokaSdkEvent.sendSmsCodeOfGuestActivate(SdkState.getInstance().getAccountName());
		Map<String, String> params = new HashMap<>();
		params.put("phoneNum", SdkState.getInstance().getAccountName());
		// Records the request's parameters under "phoneNum", the same key SmsCodeActivity uses
		// when it resends.
		Variable.getInstance().setActionParams(params);
	}
	
	public void validateAndSubmit() {
		String phoneNum = phoneInput.getText().toString();
		// Only exactly 11 digits pass. For example, "1380013800" (10 digits) or "1380013800a"
		// shows the phone-number error toast and sends nothing.
		if (IdNumberValidator.isEmpty(phoneNum) || !IdNumberValidator.isAllDigits(phoneNum) || !IdNumberValidator.hasLength(phoneNum, 11)) {
			ToastUtil.showPhoneNumberError();
		} else {
			submitPhone();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// backButton belongs to BaseActivity; hiding it leaves this screen without a back control.
		backButton.setVisibility(View.GONE);
		
		// The icon size comes from dimension resources, truncated to whole pixels.
		final int iconW = (int)getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_width"));
		final int iconH = (int)getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_height"));
		
		phoneInput = findViewById(ResourceIds.viewId(this, "sdk_bind_phone_number"));
		Drawable phoneDrawable = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_icon_phonenum"));
		// setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
		// the icon has no size.
		phoneDrawable.setBounds(0, 0, iconW, iconH);
		phoneInput.setCompoundDrawables(phoneDrawable, null, null, null);
		
		nextButton = findViewById(ResourceIds.viewId(this, "sdk_bind_phone_next"));
		nextButton.setText(getNextButtonText());
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				validateAndSubmit();
			}
		});
		
		descText = findViewById(ResourceIds.viewId(this, "sdk_bind_phone_desc"));
		// The two-argument fromHtml exists from API 24 on, and the one-argument form is used only
		// below that level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			descText.setText(Html.fromHtml(getDescriptionHtml(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			descText.setText(Html.fromHtml(getDescriptionHtml()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
