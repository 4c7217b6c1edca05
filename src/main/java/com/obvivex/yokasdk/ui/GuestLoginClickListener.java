/*
 * Handles the continue button: it disables that button, shows the login loading dialog, starts
 * guest login through YokaSdkEvent and dismisses the dialog. The builder's callbacks later close
 * the loading dialog.
 */
package com.obvivex.yokasdk.ui;

import android.content.Context;
import android.view.View;

import com.obvivex.yokasdk.YokaSdkEvent;

class GuestLoginClickListener implements View.OnClickListener {
	
	final ThemedDialog.BindPhoneDialogBuilder builder;
	
	final Context context;
	
	GuestLoginClickListener(ThemedDialog.BindPhoneDialogBuilder builder, Context context) {
		this.builder = builder;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		builder.continueButton.setClickable(false);
		LoadingDialog.showLoginLoading(context);
		YokaSdkEvent.guestLogin();
		builder.dialog.dismiss();
	}

}
