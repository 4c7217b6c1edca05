/*
 * Template for registration screens. Subclasses provide the username and password hints, the
 * button label and the action to run on a tap. onCreate looks up the views by resource name, sets
 * each field's hint and a fixed-size left icon, and sends every button tap to onRegister. No
 * checking or network request happens here; onRegister owns all of it.
 */
package com.obvivex.yokasdk.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvivex.yokasdk.util.ResourceIds;

public abstract class RegisterBaseActivity extends BaseActivity {
	
	EditText usernameInput;
	EditText passwordInput;
	Button registerButton;
	
	
	@Override
	public int getLayoutId() {
		return ResourceIds.layoutId(this, "sdk_activity_register_base");
	}


	/**
	 * These run inside this class's onCreate after super.onCreate, so they cannot rely on fields a
	 * subclass sets later in its own onCreate.
	 */
	public abstract String getUsernameHint();
	public abstract String getPasswordHint();
	public abstract String getRegisterButtonText();
	public abstract void onRegister();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same icon size is used for both fields; setBounds is needed because
		// setCompoundDrawables uses the drawable's bounds.
		final int iconW = (int)getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_width"));
		final int iconH = (int)getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_height"));
		
		// 用户名
		usernameInput = findViewById(ResourceIds.viewId(this, "sdk_register_username"));
		usernameInput.setHint(getUsernameHint());
		Drawable userDrawable = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_icon_player"));
		userDrawable.setBounds(0, 0, iconW, iconH);
		usernameInput.setCompoundDrawables(userDrawable, null, null, null);
		
		// 密码
		passwordInput = findViewById(ResourceIds.viewId(this, "sdk_register_password"));
		passwordInput.setHint(getPasswordHint());
		Drawable pswDrawable = ContextCompat.getDrawable(this, ResourceIds.drawableId(this, "sdk_icon_code"));
		pswDrawable.setBounds(0, 0, iconW, iconH);
		passwordInput.setCompoundDrawables(pswDrawable, null, null, null);
		
		// 注册,下一步
		registerButton = findViewById(ResourceIds.viewId(this, "sdk_register_register"));
		registerButton.setText(getRegisterButtonText());
		// The button is not disabled on tap, so every tap calls onRegister unless the subclass
		// guards against repeats.
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onRegister();
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	

}
