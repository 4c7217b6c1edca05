/*
 * Closes the dialog held by the builder when its button is tapped; nothing else happens.
 */
package com.obvivex.yokasdk.ui;

import android.view.View;

class NoSmsCodeClickListener implements View.OnClickListener {
	
	final NoSmsCodeDialog.NoSmsCodeDialogBuilder builder;
	
	NoSmsCodeClickListener(NoSmsCodeDialog.NoSmsCodeDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dialog.dismiss();
	}

}
