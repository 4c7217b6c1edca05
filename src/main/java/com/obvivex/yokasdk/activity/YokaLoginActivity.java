/*
 * Account-and-password login screen on top of LoginBaseActivity. That base class supplies the
 * inputs, the buttons and the registerView; this class provides their texts and click handlers. A
 * login request is sent only after both fields are checked as non-empty, and the controls stay
 * disabled while it runs. On success the account is added to the front of the saved history
 * together with its password and the screen closes. On failure or close the controls are enabled
 * again.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.ServerConfig;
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

public class YokaLoginActivity extends LoginBaseActivity {

    /**
     * Keeps the history most-recent-first and capped at 10. An account already in the list is
     * simply moved to the front, so nothing is evicted. A new account added to a full list first
     * drops the last entry and its stored data. For example, 10 entries plus new x gives x at
     * index 0 and still 10 entries.
     */
    private void saveAccountHistory() {
        final String account = usernameInput.getText().toString();
        final String password = passwordInput.getText().toString();
        List<String> accountList = AccountStore.loadAccountList();
        if(accountList.contains(account)){
            accountList.remove(account);
        } else {
            if(accountList.size() >= 10){
                AccountStore.removeAccount(accountList.get(accountList.size()-1));
                accountList.remove(accountList.size()-1);
            }
        }
        accountList.add(0, account);
        AccountStore.saveAccountList(accountList);
        // The password is stored under the account, separate from the name list.
        AccountStore.saveAccount(account, password);
    }

    private void enableControls() {
        loginButton.setClickable(true);
        registerView.setClickable(true);
        LoadingDialog.dismissLoading();
    }

    /**
     * The account and password are read from the input fields at callback time, not from the
     * values sent with the request.
     */
    @Override
    public void onSuccess() {
        saveAccountHistory();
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
        Intent intent = new Intent(YokaLoginActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onReturnClicked() {
        onCloseClicked();
    }

    @Override
    public String getUsernameHint() {
        return getString(ResourceIds.stringId(this, "sdk_input_yoka_account"));
    }

    @Override
    public String getPasswordHint() {
        return getString(ResourceIds.stringId(this, "sdk_input_password"));
    }

    @Override
    public String getLoginButtonText() {
        return getString(ResourceIds.stringId(this, "sdk_login"));
    }

    @Override
    public String getForgetPasswordText() {
        return getString(ResourceIds.stringId(this, "sdk_forget_password"));
    }

    @Override
    public String getRegisterText() {
        return getString(ResourceIds.stringId(this, "sdk_register_now"));
    }

    @Override
    public void onLoginClicked() {
        String account = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        if(IdNumberValidator.isEmpty(account)){
            ToastUtil.showUsernameEmptyError();
            return;
        }

        if(IdNumberValidator.isEmpty(password)){
            ToastUtil.showPasswordEmptyError();
            return;
        }

        // The button stays unclickable until onFailure or onClose runs enableControls.
        loginButton.setClickable(false);
        LoadingDialog.showLoginLoading(this);
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());

        // The account name is read from the field again, which gives the same text as account
        // unless the field changed in between.
        SdkState.getInstance().setAccountName(usernameInput.getText().toString());
        YokaSdkEvent.yokaLogin(account, password);

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        Variable.getInstance().setActionParams(params);
    }

    @Override
    public void onForgetPasswordClicked() {
        // Opens the password page URL in whatever app handles ACTION_VIEW for it, leaving this
        // screen in place.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.pwdUrl));
        startActivity(intent);
    }

    @Override
    public void onRegisterClicked() {
        // Disabled at once so a double tap cannot open the register screen twice.
        registerView.setClickable(false);
        Intent intent = new Intent(YokaLoginActivity.this, YokaRegisterActivity.class);
        startActivity(intent);
        finish();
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
