/*
 * Shows the most recently used saved account, lets the user pick another one from a dropdown, and
 * logs in with the password stored for that account. The chosen account is tracked as an index
 * into accountHistory, and the dropdown is built from the same list; onItemRemoved keeps the index
 * in step when entries are removed. The login result comes back through the ProgressListener
 * callbacks, which onCreate registers. On success the account moves to the front of the saved
 * history and the screen closes. On failure or close the buttons are enabled again.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.listener.ProgressListener;
import com.obvivex.yokasdk.ui.AccountDropdown;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.common.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YokaHistoryLoginActivity extends BaseActivity implements ProgressListener {

    AccountDropdown accountPopup;
    int iconWidth;
    int iconHeight;
    TextView accountView;
    TextView otherLoginView;
    Button loginButton;
    List<String> accountHistory;
    String selectedAccount;
    String selectedPassword;
    /**
     * Index into accountHistory of the account shown in accountView. It starts at 0, the front of
     * the saved list.
     */
    int selectedIndex = 0;

    /**
     * Switches the arrow back to the closed icon whenever the dropdown goes away, whether an item
     * was picked or the popup was dismissed some other way.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setAccountIcon(ResourceIds.drawableId(YokaHistoryLoginActivity.this, "sdk_btn_closing"));
        }
    };

    /**
     * Both drawables get explicit bounds because setCompoundDrawables draws them at the bounds
     * already set. This needs iconWidth and iconHeight to be filled in first, which onCreate does
     * before any listener can fire.
     */
    final void setAccountIcon(int arrowResId) {
        Drawable playerIcon = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_icon_player"));
        playerIcon.setBounds(0, 0, iconWidth, iconHeight);
        Drawable arrowIcon = ContextCompat.getDrawable(this, arrowResId);
        arrowIcon.setBounds(0, 0, iconWidth, iconHeight);
        accountView.setCompoundDrawables(playerIcon, null, arrowIcon, null);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            // Dismissing here also fires dismissListener, so picking an item restores the closed
            // arrow.
            accountPopup.dismiss();
            accountView.setText(accountHistory.get(pos));
            // Only the position is kept; login() looks the account name up in the list again at
            // that time.
            selectedIndex = pos;
        }
    };


    /**
     * The login button stays unclickable until onFailure or onClose calls enableInputs, so
     * repeated taps cannot send more requests. The password is not typed by the user; it is loaded
     * from AccountStore for the selected account.
     */
    final void login() {
        loginButton.setClickable(false);
        LoadingDialog.showLoginLoading(this);
        // The name is captured here so that onSuccess moves this same account to the front.
        selectedAccount = accountHistory.get(selectedIndex);
        selectedPassword = AccountStore.loadPassword(selectedAccount);
        YokaSdkEvent.yokaLogin(selectedAccount, selectedPassword);

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", selectedAccount);
        params.put("password", selectedPassword);
        Variable.getInstance().setActionParams(params);
    }

    private void loadAccountHistory() {
        accountHistory = AccountStore.loadAccountList();
    }

    private void enableInputs() {
        loginButton.setClickable(true);
        otherLoginView.setClickable(true);
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onSuccess() {
        // Move-to-front: with [a, b, c] and selectedIndex 2, removing index 2 and inserting c at 0
        // gives [c, a, b]. This relies on selectedIndex still pointing at selectedAccount.
        accountHistory.remove(selectedIndex);
        accountHistory.add(0, selectedAccount);
        AccountStore.saveAccountList(accountHistory);
        LoadingDialog.dismissLoading();

        // Close history activity.
        finish();
    }

    /**
     * When no accounts remain, the user is sent to the full login screen. Otherwise the popup is
     * resized and selectedIndex is adjusted. If the selected entry was the one removed, selection
     * falls back to the first entry. If an entry above it was removed, the index shifts down by
     * one; for example, selected 2 with index 0 removed becomes 1.
     */
    @Override
    public void onItemRemoved(int accountCount, int accountIndex) {
        if (accountCount <= 0) {
            selectedIndex = 0;
            accountPopup.dismiss();
            Intent intent = new Intent(YokaHistoryLoginActivity.this, YokaLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            int listHeight = (int)getResources().getDimension(ResourceIds.dimenId(this, "sdk_edittext_height"));
            // Popup height is limited to three rows: 5 accounts give 3 rows, 2 accounts give 2.
            if(accountCount >= 3){
                accountCount = 3;
            }
            accountPopup.update(accountPopup.getWidth(), listHeight * accountCount);

            if(selectedIndex == accountIndex) {
                selectedIndex = 0;
                accountView.setText(accountHistory.get(0));
            } else if(selectedIndex > accountIndex) {
                selectedIndex--;
            }
        }
    }

    @Override
    public void onFailure() {
        enableInputs();
    }

    @Override
    public void onClose() {
        enableInputs();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.layoutId(this, "sdk_activity_history_login");
    }

    /**
     * Closing and returning both lead to the welcome screen and end this activity.
     */
    @Override
    protected void onCloseClicked() {
        Intent intent = new Intent(YokaHistoryLoginActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onReturnClicked() {
        onCloseClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The history must be loaded before the dropdown is built and before get(0) below, which
        // requires at least one saved account.
        loadAccountHistory();

        accountPopup = new AccountDropdown(this, accountHistory, itemClickListener);
        accountPopup.setOnDismissListener(dismissListener);

        iconWidth = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_width"));
        iconHeight = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_height"));
        accountView = findViewById(ResourceIds.viewId(this, "sdk_history_login_account"));
        accountView.setText(accountHistory.get(0));
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int edittext_width = (int) getResources().getDimension(ResourceIds.dimenId(YokaHistoryLoginActivity.this, "sdk_edittext_width"));
                int edittext_height = (int) getResources().getDimension(ResourceIds.dimenId(YokaHistoryLoginActivity.this, "sdk_edittext_height"));

                accountPopup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                accountPopup.setBackgroundDrawable(ContextCompat.getDrawable(YokaHistoryLoginActivity.this, ResourceIds.drawableId(YokaHistoryLoginActivity.this, "sdk_dropdown_border")));
                accountPopup.setWidth(edittext_width);

                // Same three-row limit as onItemRemoved: with 4 accounts and a row height h, the
                // popup is 3h tall.
                int accountCount = accountHistory.size();
                if(accountCount >= 3)
                  accountCount = 3;
                accountPopup.setHeight(edittext_height * accountCount);
                accountPopup.showAsDropDown(accountView, 0, 0);
                setAccountIcon(ResourceIds.drawableId(YokaHistoryLoginActivity.this, "sdk_btn_opening"));
            }
        });

        // Starts with the closed arrow, matching a collapsed dropdown.
        Drawable playerIcon = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_icon_player"));
        playerIcon.setBounds(0, 0, iconWidth, iconHeight);
        Drawable arrowIcon = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_btn_closing"));
        arrowIcon.setBounds(0, 0, iconWidth, iconHeight);
        accountView.setCompoundDrawables(playerIcon, null, arrowIcon,  null);

        loginButton = findViewById(ResourceIds.viewId(this, "sdk_history_login_login"));
        loginButton.setText(getString(ResourceIds.stringId(this, "sdk_login")));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        otherLoginView = findViewById(ResourceIds.viewId(this, "sdk_history_login_other"));
        otherLoginView.setText(getString(ResourceIds.stringId(this, "sdk_other_account_login")));
        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled right away so a second tap cannot start the login screen twice before
                // finish() takes effect.
                otherLoginView.setClickable(false);
                Intent intent = new Intent(YokaHistoryLoginActivity.this, YokaLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Without this registration none of the onSuccess, onFailure, onClose or onItemRemoved
        // callbacks above reach this activity.
        CallbackRegistry.getInstance().setProgressListener(this);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
