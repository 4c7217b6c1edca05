package com.mivorio.mjz;

import android.os.Bundle;

import com.obvivex.yokasdk.YokaSdk;
import com.velrirel.VelriRelActivity;
import com.velrirel.callback.TopAgreementCallBack;
import com.velrirel.privacy.universal.AgreementCommponent;

/**
 * The app's launcher: the framework starts with the activity, the privacy agreement comes first,
 * and once it is agreed the SDK's login opens.
 */
public class MainActivity extends VelriRelActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK login is opened only from this callback, so it never shows before the user has
		// agreed.
		AgreementCommponent.getInstance().openAgreement(new TopAgreementCallBack() {
			@Override
			public void onSuccess() {
				YokaSdk.getInstance().showLogin(MainActivity.this);
			}
		});
	}
}
