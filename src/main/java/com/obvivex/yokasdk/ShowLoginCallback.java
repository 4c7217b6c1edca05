/*
 * Handles the outcome of a login attempt. Every outcome hides the loading dialog, and only a
 * failure reopens the SDK's login screen on the stored activity.
 */
package com.obvivex.yokasdk;

import android.app.Activity;

import com.obvivex.yokasdk.listener.ActionListener;
import com.obvivex.yokasdk.ui.LoadingDialog;

class ShowLoginCallback implements ActionListener {

	final YokaSdk sdk;
	
	final Activity activity;
	
	ShowLoginCallback(YokaSdk sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		LoadingDialog.dismissLoading();
	}

	@Override
	public void onFailure() {
		LoadingDialog.dismissLoading();
		sdk.showLogin(this.activity);
	}

	@Override
	public void onClose() {
		LoadingDialog.dismissLoading();
	}

}
