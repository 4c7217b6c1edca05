/*
 * Base for login-style screens built on one fixed layout with a username field, a password field,
 * a login button and forgot-password and register links. Subclasses supply every hint and label
 * through the abstract getters and handle the three clicks through the abstract click methods.
 * onCreate binds the views, sets icons sized from shared dimensions and wires each click to its
 * handler.
 */
package com.obvivex.yokasdk.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.yokasdk.util.ResourceIds;

public abstract class LoginBaseActivity extends BaseActivity {
    EditText usernameInput;
    EditText passwordInput;
    Button loginButton;
    TextView forgetPasswordView;
    TextView registerView;

    @Override
    public int getLayoutId() {
        return ResourceIds.layoutId(this, "sdk_activity_yoka_login");
    }

    /**
     * The abstract getters are called from onCreate, after the base activity has set the layout,
     * so a subclass must be able to answer them before any code it places after its own
     * super.onCreate call has run.
     */
    public abstract String getUsernameHint();

    public abstract String getPasswordHint();

    public abstract String getLoginButtonText();

    public abstract String getForgetPasswordText();

    public abstract String getRegisterText();

    public abstract void onLoginClicked();

    public abstract void onForgetPasswordClicked();

    public abstract void onRegisterClicked();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icon width and height are read once, truncated to whole pixels and used for both field
        // icons.
        int w = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_width"));
        int h = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_height"));

        usernameInput = findViewById(ResourceIds.viewId(this, "sdk_yoka_login_username"));
        usernameInput.setHint(this.getUsernameHint());
        Drawable playerIconDrawable = ContextCompat.getDrawable(this,ResourceIds.drawableId( this, "sdk_icon_player"));
        // Bounds are required because setCompoundDrawables draws the drawable at its own bounds
        // rather than its intrinsic size.
        playerIconDrawable.setBounds(0, 0, w, h);
        usernameInput.setCompoundDrawables(playerIconDrawable, null, null, null);

        passwordInput = findViewById(ResourceIds.viewId(this, "sdk_yoka_login_password"));
        passwordInput.setHint(this.getPasswordHint());
        Drawable codeDrawable = ContextCompat.getDrawable(this,ResourceIds.drawableId(this,"sdk_icon_code"));
        codeDrawable.setBounds(0, 0, w, h);
        passwordInput.setCompoundDrawables(codeDrawable, null, null, null);

        loginButton = findViewById(ResourceIds.viewId(this, "sdk_yoka_login_login"));
        loginButton.setText(this.getLoginButtonText());
        // Listeners call through LoginBaseActivity.this so the subclass's override handles the
        // click.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBaseActivity.this.onLoginClicked();
            }
        });

        forgetPasswordView = findViewById(ResourceIds.viewId(this, "sdk_yoka_login_forget_password"));
        forgetPasswordView.setText(this.getForgetPasswordText());
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBaseActivity.this.onForgetPasswordClicked();
            }
        });

        registerView = findViewById(ResourceIds.viewId(this, "sdk_yoka_login_register_now"));
        registerView.setText(this.getRegisterText());
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBaseActivity.this.onRegisterClicked();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
