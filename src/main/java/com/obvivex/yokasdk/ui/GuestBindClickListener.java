/*
 * Handles the bind button of the guest dialog: it disables the button against repeat taps, opens
 * GuestPhoneBindActivity from the given context and dismisses the dialog.
 */
package com.obvivex.yokasdk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvivex.yokasdk.activity.GuestPhoneBindActivity;

class GuestBindClickListener implements View.OnClickListener {

	final ThemedDialog.BindPhoneDialogBuilder builder;
	
	final Context context;

	GuestBindClickListener(ThemedDialog.BindPhoneDialogBuilder builder, Context context) {
		this.builder = builder;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// ThemedDialog's onFailure and onClose callbacks re-enable it.
		builder.bindButton.setClickable(false);
		Intent i = new Intent(context, GuestPhoneBindActivity.class);
		context.startActivity(i);
		builder.dialog.dismiss();
	}

}
