/*
 * Registration screen on top of RegisterBaseActivity. onRegister validates the account and
 * password locally, then sends the register request with the register button disabled. On success
 * the new account is placed at the front of the saved history (capped at 10) and its password is
 * stored, then the screen closes. On failure or close the button is enabled again. Return goes
 * back to the login screen, while close goes to the welcome screen.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.KeyboardUtil;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YokaRegisterActivity extends RegisterBaseActivity {

    /**
     * Unlike the login screen's history update, there is no check for an existing entry. A full
     * list of 10 loses its last account, together with that account's stored data, before the new
     * one is put at index 0.
     */
    private void saveRegisterAccount() {
        final String account = usernameInput.getText().toString();
        final String password = passwordInput.getText().toString();

        // Account history
        List<String> accountList = AccountStore.loadAccountList();
        if(accountList.size() >= 10){
            AccountStore.removeAccount(accountList.get(accountList.size()-1));
            accountList.remove(accountList.size()-1);
        }
        accountList.add(0, account);
        AccountStore.saveAccountList(accountList);

        // Account password
        AccountStore.saveAccount(account, password);
    }

    private void enableControls() {
        registerButton.setClickable(true);
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onSuccess() {
        saveRegisterAccount();
        LoadingDialog.dismissLoading();
        finish();
    }

    @Override
    public void onFailure() {
        enableControls();
    }

    @Override
    public void onClose() {
        enableControls();
    }

    @Override
    protected void onCloseClicked() {
        Intent intent = new Intent(YokaRegisterActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Return leads back to the login screen, unlike close, which goes to the welcome screen.
     */
    @Override
    protected void onReturnClicked() {
        Intent intent = new Intent(YokaRegisterActivity.this, YokaLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public String getUsernameHint() {
        return getString(ResourceIds.stringId(this, "sdk_input_register_yoka_account"));
    }

    @Override
    public String getPasswordHint() {
        return getString(ResourceIds.stringId(this, "sdk_input_register_password"));
    }

    @Override
    public String getRegisterButtonText() {
        return getString(ResourceIds.stringId(this, "sdk_register_login"));
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops. For example,
     * "ab1" fails the 6 to 16 length check before its characters are examined. An account such as
     * "1abcdef" passes length and character checks but fails the first-letter rule. The password
     * must be 8 to 20 characters.
     */
    @Override
    public void onRegister() {
        String account = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        if(!IdNumberValidator.isLengthValid(account, 6, 16)){
            ToastUtil.showUsernameLengthError();
            return;
        }
        if(!IdNumberValidator.isValidText(account)){
            ToastUtil.showUsernameTextError();
            return;
        }
        // charAt(0) cannot go out of range here because the length check above already required at
        // least 6 characters.
        if(!IdNumberValidator.isLetter(account.charAt(0))){
            ToastUtil.showUsernameFirstAlphabetError();
            return;
        }
        if(!IdNumberValidator.isLengthValid(password, 8, 20)){
            ToastUtil.showPasswordLengthError();
            return;
        }
        if(!IdNumberValidator.isValidText(password)){
            ToastUtil.showPasswordTextError();
            return;
        }

        // The button stays unclickable until onFailure or onClose calls enableControls.
        registerButton.setClickable(false);
        LoadingDialog.showRegisterLoading(this);
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());

        SdkState.getInstance().setAccountName(account);
        SdkState.getInstance().setDeviceToken(password);
        // The same account and password are also recorded in the shared Variable instance just
        // below.
        YokaSdkEvent.yokaRegister(account, password);

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        Variable.getInstance().setActionParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
