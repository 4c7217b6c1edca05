/*
 * Shows the SDK's login entry screen, where a valid phone number requests an SMS code; the full
 * layout also offers guest, WeChat, QQ and Yoka account login. isOnlyPhoneLogin picks both the
 * layout and the view ids, and it decides whether the extra login buttons or the agreement row are
 * wired up at all. Each login button disables itself, shows the shared loading dialog and fires a
 * YokaSdkEvent; the onFailure and onClose overrides re-enable the buttons, and onSuccess closes
 * the screen. The phone flow shares its state through the Variable and SdkState singletons. A
 * WeChat flag set on click is cleared in onResume.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.yokasdk.SdkSettings;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.third.qq.QQ;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.KeyboardUtil;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    /**
     * Looked up under a different view id in each layout, so both ids must exist in their layouts.
     */
    EditText phoneEdit;
    Button nextButton;

    /**
     * These four stay null in the phone-only layout, because onCreate looks them up only when
     * isOnlyPhoneLogin is false.
     */
    Button guestLoginButton;
    Button wechatLoginButton;
    Button qqLoginButton;

    Button yokaLoginButton;

    /**
     * agreeCheckBox and the three policy links are looked up only in the phone-only layout, and
     * only when the agreement row is shown.
     */
    CheckBox agreeCheckBox;
    TextView userAgreementText;
    TextView privacyPolicyText;
    TextView childPrivacyText;

    /**
     * Mirrors the checkbox state and starts false, so the next button refuses to send until the
     * box has been checked at least once.
     */
    boolean agreed;

    /**
     * Restores the buttons after a failed or closed login. The four extra buttons are touched only
     * under the same flag that decided whether onCreate looked them up, since they are null in the
     * phone-only layout. The loading dialog is dismissed last.
     */
    private void enableButtons() {
        nextButton.setClickable(true);
        if (!YokaSdk.getInstance().isOnlyPhoneLogin()) {
            guestLoginButton.setClickable(true);
            wechatLoginButton.setClickable(true);
            qqLoginButton.setClickable(true);
            yokaLoginButton.setClickable(true);
        }
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onSuccess() {
        // The next button sets type 1 before sending, so a success that follows the phone flow
        // toasts and opens SmsCodeActivity. Any other type just closes this screen.
        if (Variable.getInstance().getSmsCodeType() == 1) {
            ToastUtil.showToastText(getResources().getString(ResourceIds.stringId(this, "sdk_send_smscode_success")));
            startActivity(new Intent(this, SmsCodeActivity.class));
        }
        LoadingDialog.dismissLoading();
        // The screen finishes on every success, whichever login produced it.
        finish();
    }

    @Override
    public void onFailure() {
        enableButtons();
    }

    @Override
    public void onClose() {
        enableButtons();
    }

    @Override
    public int getLayoutId() {
        // Both layouts must hold the view names used below for their mode, or findViewById returns
        // null and the setup calls fail.
        return ResourceIds.layoutId(this, YokaSdk.getInstance().isOnlyPhoneLogin() ? "sdk_activity_welcome1" : "sdk_activity_welcome");
    }

    @Override
    protected void onCloseClicked() {
        // Closing the screen always finishes it, and the host is told through onLoginViewClose
        // only when a login callback is registered.
        finish();
        if (!YokaSdk.getInstance().isLoginCallbackNull()) {
            YokaSdk.getInstance().getLoginCallback().onLoginViewClose();
        }
    }

    @Override
    protected void onReturnClicked() {
        // The return action is treated the same as closing.
        onCloseClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Hands the result to the Tencent SDK with the QQ login listener, so a QQ login started by
        // qqLoginButton receives its result before the base class handles it.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQ.getInstance(this).getLoginListener());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the entry screen, so the base class's back button is hidden.
        backButton.setVisibility(View.GONE);
        phoneEdit = findViewById(ResourceIds.viewId(this, YokaSdk.getInstance().isOnlyPhoneLogin() ? "sdk_welcome1_edittext_phonenumber" : "sdk_welcome_edittext_phonenumber"));


        Drawable drawable = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_icon_phonenum"));
        // setCompoundDrawables uses the drawable's own bounds, so they are set first from
        // dimension resources, which are truncated to whole pixels by the int cast.
        drawable.setBounds(0, 0, (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_width")), (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_height")));
        phoneEdit.setCompoundDrawables(drawable, null, null, null);

        nextButton = findViewById(ResourceIds.viewId(this, YokaSdk.getInstance().isOnlyPhoneLogin() ? "sdk_welcome1_btn_next" : "sdk_welcome_btn_next"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneEdit.getText().toString();
                // The number must be non-empty, pass the phone-number check and pass the length
                // check against 11. Any failure shows the error toast and leaves the button
                // clickable.
                if (IdNumberValidator.isEmpty(phoneNum) || !IdNumberValidator.isPhoneNumber(phoneNum) || !IdNumberValidator.hasLength(phoneNum, 11)) {
                    // 提示输入正确的手机号
                    ToastUtil.showPhoneNumberError();
                    return;
                }

                // Agreement is enforced only in the phone-only layout, where the checkbox lives, and
                // only while its read-and-agree row is shown.
                if (YokaSdk.getInstance().isOnlyPhoneLogin() && YokaSdk.getInstance().isShowUserAgreementAndPrivacyPolicy() && !agreed) {
                    ToastUtil.showToastByName("sdk_error_read_and_agree");
                    return;
                }

                // Disabled to stop repeated sends until enableButtons runs or onSuccess finishes
                // the screen.
                nextButton.setClickable(false);

                // Type 1 marks the request as a phone login, which onSuccess relies on to open the
                // SMS code screen.
                Variable.getInstance().setSmsCodeType(1);

                // The number is stored as the account name and the loading dialog is shown before
                // the request is sent.
                SdkState.getInstance().setAccountName(phoneNum);
                LoadingDialog.showLoginLoading(WelcomeActivity.this);

                YokaSdkEvent.sendSmsCodeOfPhoneLogin(phoneNum);
                // 隐藏虚拟键盘
                KeyboardUtil.hideKeyboard(WelcomeActivity.this, getCurrentFocus());

                // The number is also kept in the shared action params under "phoneNum".
                Map<String, String> params = new HashMap<>();
                params.put("phoneNum", phoneNum);
                Variable.getInstance().setActionParams(params);
            }

        });
        // When hidden, the phone entry and its button still take their space.
        if (SdkSettings.getInstance().isPhoneHidden()) {
            phoneEdit.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

        // The extra login buttons exist only in the full layout and share one icon size.
        if (!YokaSdk.getInstance().isOnlyPhoneLogin()) {
            int width = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_yokalogin_width"));
            int height = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_yokalogin_height"));
            guestLoginButton = findViewById(ResourceIds.viewId(this, "sdk_welcome_btn_guest_login"));
            guestLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An "off" setting keeps the button visible but answers every click with a
                    // toast. A "hidden" setting below removes the button from the layout.
                    if (SdkSettings.getInstance().isGuestLoginOff()) {
                        ToastUtil.showToastResId(ResourceIds.stringId(WelcomeActivity.this, "sdk_tips_guest_login_off"));
                        return;
                    }

                    guestLoginButton.setClickable(false);
                    LoadingDialog.showLoginLoading(WelcomeActivity.this);
                    YokaSdkEvent.guestLogin();
                }
            });
            Drawable drawableGuestLogin = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_btn_fastgame"));
            drawableGuestLogin.setBounds(0, 0, width, height);
            guestLoginButton.setCompoundDrawables(drawableGuestLogin, null, null, null);
            if (SdkSettings.getInstance().isGuestHidden()) {
                guestLoginButton.setVisibility(View.GONE);
            } else {
                guestLoginButton.setVisibility(View.VISIBLE);
            }

            wechatLoginButton = findViewById(ResourceIds.viewId(this, "sdk_welcome_btn_weixin_login"));
            wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = "";
                    if (SdkSettings.getInstance().isWechatLoginOff()) {
                        msg = "sdk_tips_wechat_login_off";
                        ToastUtil.showToastResId(ResourceIds.stringId(WelcomeActivity.this, msg));
                        return;
                    }
                    // The WeChat API is created on first use from the SDK's activity, since
                    // isWXAppInstalled needs an instance.
                    if (Wechat.getIWXApi() == null) {
                        Wechat.getInstance(YokaSdk.getInstance().getActivity());
                    }

                    // If the WeChat client is not installed, a toast says so and the button stays
                    // clickable.
                    if (!Wechat.getIWXApi().isWXAppInstalled()){
                        msg = "未安装微信客户端";
                        ToastUtil.showToastText(msg);
                        return;
                    }
                    else {
                        // With no app id configured, the toast is shown and the button stays
                        // clickable without a loading dialog.
                        if (IdNumberValidator.isEmpty(SdkSettings.getInstance().getWechatAppId())){
                            msg = "功能暂未开放";
                            ToastUtil.showToastText(msg);
                        }
                        else {
                            wechatLoginButton.setClickable(false);
                            // This flag is read in onResume. Returning from WeChat resumes this
                            // screen, which then dismisses the loading dialog and re-enables this
                            // button.
                            YokaSdk.getInstance().setClickWechatLogin(true);
                            LoadingDialog.showLoginLoading(WelcomeActivity.this);
                            YokaSdkEvent.wechatLogin(WelcomeActivity.this);
                        }
                    }
                }
            });
            Drawable drawableWXLogin = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_btn_wechat"));
            drawableWXLogin.setBounds(0, 0, width, height);
            wechatLoginButton.setCompoundDrawables(drawableWXLogin, null, null, null);
            if (SdkSettings.getInstance().isWechatHidden()) {
                wechatLoginButton.setVisibility(View.GONE);
            } else {
                wechatLoginButton.setVisibility(View.VISIBLE);
            }
            qqLoginButton = findViewById(ResourceIds.viewId(this, "sdk_welcome_btn_qq_login"));
            qqLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same off-versus-hidden rule as the guest button. The QQ result comes back
                    // through onActivityResult.
                    if (SdkSettings.getInstance().isQqLoginOff()) {
                        ToastUtil.showToastResId(ResourceIds.stringId(WelcomeActivity.this, "sdk_tips_qq_login_off"));
                        return;
                    }
                    qqLoginButton.setClickable(false);
                    LoadingDialog.showLoginLoading(WelcomeActivity.this);
                    YokaSdkEvent.qqLogin(WelcomeActivity.this);
                }
            });
            Drawable drawableQQLogin = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_btn_qq"));
            drawableQQLogin.setBounds(0, 0, width, height);
            qqLoginButton.setCompoundDrawables(drawableQQLogin, null, null, null);
            if (SdkSettings.getInstance().isQqHidden()) {
                qqLoginButton.setVisibility(View.GONE);
            } else {
                qqLoginButton.setVisibility(View.VISIBLE);
            }

            yokaLoginButton = findViewById(ResourceIds.viewId(this, "sdk_welcome_btn_yoka_login"));
            yokaLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SdkSettings.getInstance().isYokaLoginOff()) {
                        ToastUtil.showToastResId(ResourceIds.stringId(WelcomeActivity.this, "sdk_tips_yoka_login_off"));
                        return;
                    }
                    // No loading dialog is shown here, because this screen finishes right after
                    // starting the next one.
                    yokaLoginButton.setClickable(false);

                    List<String> accountList = AccountStore.loadAccountList();
                    // A saved account list that is non-empty opens the history screen. A null or
                    // empty list opens the plain Yoka login screen.
                    if (accountList != null && !accountList.isEmpty()) {
                        startActivity(new Intent(WelcomeActivity.this, YokaHistoryLoginActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, YokaLoginActivity.class));
                    }
                    finish();
                }
            });
            Drawable drawableYokaLogin = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_btn_yoka"));
            drawableYokaLogin.setBounds(0, 0, width, height);
            yokaLoginButton.setCompoundDrawables(drawableYokaLogin, null, null, null);
            if (SdkSettings.getInstance().isYokaHidden()) {
                yokaLoginButton.setVisibility(View.GONE);
            } else {
                yokaLoginButton.setVisibility(View.VISIBLE);
            }

        }

        // The agreement row exists only in the phone-only layout. When it is turned off, the whole
        // row is hidden and the next button skips the agreed check.
        if (YokaSdk.getInstance().isOnlyPhoneLogin()) {
            if (YokaSdk.getInstance().isShowUserAgreementAndPrivacyPolicy()) {
                agreeCheckBox = findViewById(ResourceIds.viewId(this, "sdk_welcome1_checkbox_read_and_agree"));
                int width = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_agree_width"));
                int height = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_agree_height"));
                Drawable drawableDisAgree = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_checkbox_disagree"));
                drawableDisAgree.setBounds(0, 0, width, height);
                // Starts with the unchecked image, matching agreed's initial false.
                agreeCheckBox.setCompoundDrawables(drawableDisAgree, null, null, null);
                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // agreed is updated before the icon swap, so the next button sees the new
                        // state even if the drawable lookup fails.
                        agreed = checked;

                        Drawable drawableAgree = null;
                        if (checked) {
                            drawableAgree = ContextCompat.getDrawable(WelcomeActivity.this, ResourceIds.drawableId(WelcomeActivity.this, "sdk_checkbox_agree"));
                        } else {
                            drawableAgree = ContextCompat.getDrawable(WelcomeActivity.this, ResourceIds.drawableId(WelcomeActivity.this, "sdk_checkbox_disagree"));
                        }

                        // width and height come from the enclosing onCreate scope, so the swapped
                        // icon keeps the same size as the first one.
                        drawableAgree.setBounds(0, 0, width, height);
                        agreeCheckBox.setCompoundDrawables(drawableAgree, null, null, null);
                    }
                });

                userAgreementText = findViewById(ResourceIds.viewId(this, "sdk_welcome1_edittext_user_agreement"));
                // Paint.setFlags replaces all paint flags with underline only, which clears
                // anti-aliasing, so it is turned back on in the next line.
                userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                userAgreementText.getPaint().setAntiAlias(true);
                userAgreementText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the configured agreement URL with an ACTION_VIEW intent, leaving
                        // the choice of viewer to the system.
                        Uri uri = Uri.parse(YokaSdk.getInstance().getUserAgreementUrlStr());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });

                privacyPolicyText = findViewById(ResourceIds.viewId(this, "sdk_welcome1_edittext_privacy_policy"));
                privacyPolicyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                privacyPolicyText.getPaint().setAntiAlias(true);
                privacyPolicyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same link pattern as the user agreement, using the privacy policy URL.
                        Uri uri = Uri.parse(YokaSdk.getInstance().getPrivacyPolicUrlStr());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });

                childPrivacyText = findViewById(ResourceIds.viewId(this, "sdk_welcome1_edittext_child_privacy_policy"));
                childPrivacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                childPrivacyText.getPaint().setAntiAlias(true);
                childPrivacyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same link pattern, using the children's privacy policy URL.
                        Uri uri = Uri.parse(YokaSdk.getInstance().getChildPrivacyPolicUrlStr());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });

            } else {
                // GONE removes the row from the layout, so the space it used is taken by the views
                // around it.
                LinearLayout layoutReadAgree = findViewById(ResourceIds.viewId(this, "sdk_welcome1_layout_read_and_agree"));
                layoutReadAgree.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoadingDialog is called statically, so any dialog still showing for this screen is
        // dismissed when the activity is destroyed.
        LoadingDialog.dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key event to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // No extra work on pause; any cleanup is done in onResume and onDestroy.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only by a WeChat click that started a login, so this cleanup runs once
        // after returning, and the flag is cleared before the next click.
        if (YokaSdk.getInstance().isClickWechatLogin()) {
            LoadingDialog.dismissLoading();
            YokaSdk.getInstance().setClickWechatLogin(false);
            // Guarded because the button is never looked up in the phone-only layout.
            if (wechatLoginButton != null) {
                wechatLoginButton.setClickable(true);
            }
        }
    }

}
