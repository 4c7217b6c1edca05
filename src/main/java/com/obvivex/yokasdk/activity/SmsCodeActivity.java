/*
 * Collects a six-digit SMS code and submits it according to Variable's SMS code type: 1 is phone
 * login, and 2 and 3 are guest phone binding through guestActivate. A hidden EditText drives six
 * digit TextViews and six underline views, and six typed digits send the request and record action
 * params. A 60-second countdown runs on a java.util.Timer whose ticks are posted to the UI thread;
 * when it ends, the resend and "no SMS code" links appear. Resending restarts the countdown and
 * sets smsSent, so the next onSuccess only shows a toast. Any other success resets the type to 0
 * and closes. Close and return go back to the screen that matches the type.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.yokasdk.SdkSettings;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.ui.NoSmsCodeDialog;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SmsCodeActivity extends BaseActivity {
	
	/**
	 * Mirrors the hidden input's text; its length decides how many digit slots are filled.
	 */
	String code = "";
	
	/**
	 * Element i holds the view whose id ends in i, from 0 to 5.
	 */
	private Vector<View> codeLines;
	private Vector<TextView> codeNumbers;
	
	private EditText codeInput;
	
	TextView countdownText;
	private TextView resendText;
	private TextView noSmsCodeText;
	
	String secondsUnit;
	Timer countdownTimer;
	CountdownTask countdownTask;
	/**
	 * Counts down from 60 to -1 and is only read or changed inside the runnable posted to the UI
	 * thread.
	 */
	int remainingSeconds;
	static final int COUNTDOWN_SECONDS = 60;
	
	/**
	 * True while a resend is in progress, so onSuccess can tell "code sent" apart from "code
	 * verified". A failed or unsent resend clears it.
	 */
	private boolean smsSent;
	
	
	@Override
	public int getLayoutId() {
		return ResourceIds.layoutId(this, "sdk_activity_code");
	}
	
	/**
	 * Type 1 returns to WelcomeActivity, type 2 to GuestPhoneBindActivity and type 3 to
	 * GuestPayPhoneBindActivity, while any other type just closes. The type is reset to 0 in every
	 * case.
	 */
	@Override
	protected void onCloseClicked() {
		Intent intent;
		if (Variable.getInstance().getSmsCodeType() == 1) {
			intent = new Intent(SmsCodeActivity.this, WelcomeActivity.class);
			SmsCodeActivity.this.startActivity(intent);
		} else if (Variable.getInstance().getSmsCodeType() == 2) {
			intent = new Intent(SmsCodeActivity.this, GuestPhoneBindActivity.class);
			SmsCodeActivity.this.startActivity(intent);
		} else if (Variable.getInstance().getSmsCodeType() == 3) {
			intent = new Intent(SmsCodeActivity.this, GuestPayPhoneBindActivity.class);
			SmsCodeActivity.this.startActivity(intent);
		}
		Variable.getInstance().setSmsCodeType(0);
		finish();
	}
	
	@Override
	protected void onReturnClicked() {
		onCloseClicked();
	}

	
	//------------------------------------------------------------
	// Send to phone
	//------------------------------------------------------------
	
	private void showSendToPhone() {
		TextView sendToPhone = findViewById(ResourceIds.viewId(this, "sdk_code_send_to_phone"));
		String sendTo = getString(ResourceIds.stringId(this, "sdk_send_to"));
		// Each %s in the "sent to" resource string is replaced with the account name that the
		// previous screen stored in SdkState.
		sendTo = sendTo.replaceAll("%s", SdkState.getInstance().getAccountName());
		sendToPhone.setText(sendTo);
	}
	
	
	//------------------------------------------------------------
	// Countdown
	//------------------------------------------------------------
	
	private void initCountdownView() {
		countdownText = findViewById(ResourceIds.viewId(this, "sdk_code_countdowns"));
		secondsUnit = getString(ResourceIds.stringId(this, "sdk_second"));
		startCountdown();
	}
	
	/**
	 * With no initial delay the first tick shows the full 60 at once. The resend link only appears
	 * after the previous countdown has cancelled and cleared its timer, so a resend does not start
	 * a second timer alongside a running one.
	 */
	private void startCountdown() {
		countdownText.setVisibility(View.VISIBLE);
		remainingSeconds = COUNTDOWN_SECONDS;
		countdownTimer = new Timer();
		countdownTask = new CountdownTask();
		countdownTimer.schedule(countdownTask, 0L, 1000L);
	}
	
	final void hideCountdown() {
		if (countdownText!=null) {
			countdownText.setVisibility(View.GONE);
		}
	}
	
	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask.run executes on the timer's background thread, so the view updates are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The value is shown before it is decremented. Ticks at 0 s through 60 s show
					// 60 down to 0, and the tick that shows 0 makes the value -1 and runs the end
					// branch.
					countdownText.setText(remainingSeconds + secondsUnit);
					remainingSeconds--;
					if (remainingSeconds < 0) {
						hideCountdown();
						showResend();
						showNoSmsView();
						// The timer and task are cleared so that onDestroy skips a timer that has
						// already been cancelled.
						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer.purge();
							countdownTimer = null;
						}
						if (countdownTask != null) {
							countdownTask.cancel();
							countdownTask = null;
						}
					}
				}
				
			});
			
		}
		
	}

	
	//------------------------------------------------------------
	// Resend
	//------------------------------------------------------------
	
	private void initResendView() {
		resendText = findViewById(ResourceIds.viewId(this, "sdk_code_resend"));
		resendText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resendCode();
			}
		});
		// The resend link stays hidden until the first countdown ends.
		hideResend();
	}
	
	final void showResend() {
		if (resendText!=null) {
			resendText.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideResend() {
		if (resendText!=null) {
			resendText.setVisibility(View.GONE);
		}
	}
	
	
	//------------------------------------------------------------
	// No SmsCode
	//------------------------------------------------------------
	
	private void initNoSmsView() {
		noSmsCodeText = findViewById(ResourceIds.viewId(this, "sdk_code_textview_no_smscode"));
		noSmsCodeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new NoSmsCodeDialog.NoSmsCodeDialogBuilder(SmsCodeActivity.this)
						.setTip(SdkSettings.getInstance().getPhoneCodeHint()).build(SmsCodeActivity.this).show();
			}
		});
		// Like resend, this link appears only when the countdown runs out.
		hideNoSmsView();
	}
	
	final void showNoSmsView() {
		if (noSmsCodeText!=null) {
			noSmsCodeText.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideNoSmsView() {
		if (noSmsCodeText!=null) {
			noSmsCodeText.setVisibility(View.GONE);
		}
	}

	
	//------------------------------------------------------------
	// Code
	//------------------------------------------------------------
	
	private void initCodeLines() {
		codeLines = new Vector<View>();
		for (int i=0; i<6; i++) {
			codeLines.add(findViewById(ResourceIds.viewId(this, "sdk_code_input_line" + i)));
		}
	}
	
	final void refreshCodeLines() {
		for (int i=0; i<6; i++) {
			if (i < code.length()) {
				codeLines.get(i).setVisibility(View.INVISIBLE);
			} else {
				codeLines.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initCodeNumbers() {
		codeNumbers = new Vector<TextView>();
		for (int i=0; i<6; i++) {
			codeNumbers.add(findViewById(ResourceIds.viewId(this, "sdk_code_input_number"+i)));
		}
		for (int i=0; i<6; i++) {
			codeNumbers.get(i).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * setText fires the text watcher, which also empties code; the following steps set the same
	 * empty state directly.
	 */
	final void clearCode() {
		codeInput.setText("");
		code = "";
		refreshCodeLines();
		refreshCodeNumbers();
	}
	
	final void refreshCodeNumbers() {
		for (int i=0; i<6; i++) {
			if (i < code.length()) {
				codeNumbers.get(i).setVisibility(View.VISIBLE);
				// charAt is reached only for i below code.length(), and only the first six
				// characters are ever shown.
				codeNumbers.get(i).setText(String.valueOf(code.charAt(i)));
			} else {
				codeNumbers.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void initCodeInput() {
		codeInput = findViewById(ResourceIds.viewId(this, "sdk_code_edittext_smscode"));
		codeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				code = s.toString();
				
				refreshCodeLines();
				refreshCodeNumbers();
				
				// The check runs on every change while the text has six or more characters; a code
				// that is not all digits clears the input and shows an error toast.
				if (code.length() >= 6) {
					if (IdNumberValidator.isAllDigits(code)) {
						LoadingDialog.showLoginLoading(SmsCodeActivity.this);
						Map<String, String> params = new HashMap<>();
						// Case 2 has no break, so types 2 and 3 share the guestActivate call. Any
						// other type returns before the action params are stored.
						switch (Variable.getInstance().getSmsCodeType()) {
						case 1:
							// 手机号登录
							YokaSdkEvent.phoneLogin(SdkState.getInstance().getAccountName(), code, 
									Variable.getInstance().getCheckCodeSessionKey());
							params.put("phoneNum", SdkState.getInstance().getAccountName());
							params.put("smsCode", code);
							params.put("checkCodeSessionKey", Variable.getInstance().getCheckCodeSessionKey());
							break;
						case 2:
							// 游客绑定手机号
						case 3:
							// 游客支付绑定手机号
							YokaSdkEvent.guestActivate(code, Variable.getInstance().getGuId());
							params.put("code", code);
							params.put("guid", Variable.getInstance().getGuId());
							break;
						default:
							return;
						}
						Variable.getInstance().setActionParams(params);
					} else {
						clearCode();
						ToastUtil.showSmsCodeError();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * The flag is set before the request, so the onSuccess it produces is read as "code sent"
	 * rather than "code verified". This is reachable only through the resend link, which is
	 * visible only after a countdown ends.
	 */
	final void resendCode() {
		smsSent = true;
		startCountdown();
		hideResend();
		hideNoSmsView();
		clearCode();
		
		switch (Variable.getInstance().getSmsCodeType()) {
		case 1:
			// 手机号登录
			YokaSdkEvent.sendSmsCodeOfPhoneLogin(SdkState.getInstance().getAccountName());
			break;
		case 2:
			// 游客绑定手机号
		case 3:
			// 游客支付绑定手机号
			YokaSdkEvent.sendSmsCodeOfGuestActivate(SdkState.getInstance().getAccountName());
			break;
		}
		
		// "phoneNum" is stored for every type, including types that send no request.
		Map<String, String> params = new HashMap<>();
		params.put("phoneNum", SdkState.getInstance().getAccountName());
		Variable.getInstance().setActionParams(params);
	}
	

	/**
	 * With smsSent false, a success means login or activation finished, so the type is reset and
	 * the screen closes.
	 */
	@Override
	public void onSuccess() {
		LoadingDialog.dismissLoading();
		if (smsSent) {
			smsSent = false;
			ToastUtil.showToastText(getResources().getString(ResourceIds.stringId(this, "sdk_send_smscode_success")));
		} else {
			Variable.getInstance().setSmsCodeType(0);
			finish();
		}
	}


	@Override
	public void onFailure() {
		smsSent = false;
		LoadingDialog.dismissLoading();
		// clearCode changes views, so it is posted with runOnUiThread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				clearCode();
			}
		});
	}


	@Override
	public void onClose() {
		smsSent = false;
		LoadingDialog.dismissLoading();
	}

	
	/**
	 * The code views are created before the input because its watcher refreshes them. The
	 * countdown must exist before the resend and no-SMS views are hidden, and the account name
	 * must already be in SdkState for the "sent to" text.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCodeLines();
		initCodeNumbers();
		initCodeInput();
		showSendToPhone();
		initCountdownView();
		initResendView();
		initNoSmsView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A countdown still running would keep ticking into the finished screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
	
	

}
