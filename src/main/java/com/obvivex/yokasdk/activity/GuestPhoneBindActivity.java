/*
 * Phone binding screen for a guest account outside the payment flow; it differs from the pay
 * variant only in its description resource and in setting SMS code type 2 instead of 3. Otherwise
 * it behaves the same: the next button label, the description with the guest account put in place
 * of "%s", and closing that reports onBindPhoneViewClose and finishes.
 */
package com.obvivex.yokasdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.util.ResourceIds;

public class GuestPhoneBindActivity extends PhoneBindBaseActivity {

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onFailure() {
        super.onFailure();
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    protected void onCloseClicked() {
        if (!YokaSdk.getInstance().isPhoneBoundCallbackNull()) {
            YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneViewClose();
        }
        finish();
    }

    @Override
    protected void onReturnClicked() {
        this.onCloseClicked();
    }

    @Override
    public String getNextButtonText() {
        return getString(ResourceIds.stringId(this, "sdk_next"));
    }

    @Override
    public String getDescriptionHtml() {
        return this.getString(ResourceIds.stringId(this, "sdk_bind_phone_for_account")).replaceAll("%s", YokaSdk.getInstance().getYokaContext().getGuestAccount());
    }

    @Override
    public void submitPhone() {
        // Set before calling the base submission so the shared SMS code type is already 2 when it
        // runs.
        Variable.getInstance().setSmsCodeType(2);
        super.submitPhone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
