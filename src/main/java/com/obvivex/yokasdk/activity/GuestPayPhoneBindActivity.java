/*
 * Phone binding screen for a guest account shown ahead of a payment. It fills the shared phone
 * binding form with a next button and a description that names the guest account. Submitting marks
 * the SMS code type as 3 before the base class sends it, and closing by any route tells the phone
 * bound callback onBindPhoneViewClose and finishes.
 */
package com.obvivex.yokasdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.util.ResourceIds;

public class GuestPayPhoneBindActivity extends PhoneBindBaseActivity {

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
        // Every "%s" in the string resource is replaced with the current guest account.
        return this.getString(ResourceIds.stringId(this, "sdk_bind_phone_before_pay")).replaceAll("%s", YokaSdk.getInstance().getYokaContext().getGuestAccount());
    }

    @Override
    public void submitPhone() {
        // Set before delegating so the shared SMS code type is in place when the base submission
        // runs.
        Variable.getInstance().setSmsCodeType(3);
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
