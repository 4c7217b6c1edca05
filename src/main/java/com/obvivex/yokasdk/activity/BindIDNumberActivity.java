/*
 * Collects a real name and ID number, checks the ID number and sends a real-name verification
 * request. The bind button stays disabled and a loading dialog stays shown until the registered
 * action listener reports back. Success closes the screen, while failure or close re-enables the
 * button so the user can try again. The submitted values are also saved in the shared Variable
 * singleton so the verification action can resend them on retry. Closing by either button or the
 * back key notifies the ID card callback's onBindIDCardViewClose before finishing.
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

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.KeyboardUtil;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BindIDNumberActivity extends BaseActivity {
    EditText nameInput;
    EditText idNumberInput;
    Button bindButton;
    TextView descriptionText;

    /**
     * Undoes the disabled state and loading dialog set by submitIdNumber.
     */
    private void restoreBindButton() {
        bindButton.setClickable(true);
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismissLoading();
        finish();
    }

    @Override
    public void onFailure() {
        restoreBindButton();
    }

    @Override
    public void onClose() {
        restoreBindButton();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.layoutId(this, "sdk_activity_bind_id_number");
    }

    @Override
    protected void onCloseClicked() {
        if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
            YokaSdk.getInstance().getIdCardCallback().onBindIDCardViewClose();
        }
        finish();
    }

    @Override
    protected void onReturnClicked() {
        this.onCloseClicked();
    }

    public void submitIdNumber() {
        // Disabling the button blocks a second submission while the request is in flight.
        bindButton.setClickable(false);
        LoadingDialog.showLoading(this);
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());
        YokaSdkEvent.realNameVerify(nameInput.getText().toString(),idNumberInput.getText().toString(),Variable.getInstance().isForceValidate());
        Map<String, String> param = new HashMap<>();
        param.put("name", nameInput.getText().toString());
        param.put("id", idNumberInput.getText().toString());
        param.put("validate", Variable.getInstance().isForceValidate()?"1":"0");
        // Stored after the request starts; the keys and the "1"/"0" form of validate match what
        // the verification action's onRetry reads back.
        Variable.getInstance().setActionParams(param);
    }

    public void onBindClicked() {
        String idNumber = idNumberInput.getText().toString();
        // accepts both 15- and 18-digit ID numbers
        if (!IdNumberValidator.isValid(idNumber, 15) && !IdNumberValidator.isValid(idNumber, 18)) {
            // Shown only when the validator rejects the text for both 15 and 18; passing either
            // check submits it.
            ToastUtil.showIdNumberLengthError();
        } else {
            this.submitIdNumber();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return button is hidden, but the back key still reaches onReturnClicked and
        // therefore closes the screen.
        backButton.setVisibility(View.GONE);
        // Dimensions are truncated to whole pixels when cast to int.
        int w = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_width"));
        int h = (int) getResources().getDimension(ResourceIds.dimenId(this, "sdk_image_playericon_height"));

        nameInput = findViewById(ResourceIds.viewId(this, "sdk_bind_id_name"));
        nameInput.setHint(ResourceIds.stringId(this, "sdk_input_name"));
        Drawable playerIconDrawable = ContextCompat.getDrawable(this,ResourceIds.drawableId(this,"sdk_icon_player"));
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
        // the icon would have no size.
        playerIconDrawable.setBounds(0, 0, w, h);
        nameInput.setCompoundDrawables(playerIconDrawable, null, null, null);

        idNumberInput = findViewById(ResourceIds.viewId(this, "sdk_bind_id_id_number"));
        idNumberInput.setHint(ResourceIds.stringId(this, "sdk_input_id_number"));
        Drawable playerIdDrawable = ContextCompat.getDrawable(this,ResourceIds.drawableId(this,"sdk_icon_playerid"));
        playerIdDrawable.setBounds(0, 0, w, h);
        idNumberInput.setCompoundDrawables(playerIdDrawable, null, null, null);

        bindButton = findViewById(ResourceIds.viewId(this, "sdk_bind_id_bind"));
        bindButton.setText(ResourceIds.stringId(this, "sdk_bind_id_number"));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindIDNumberActivity.this.onBindClicked();
            }
        });

        descriptionText = findViewById(ResourceIds.viewId(this, "sdk_bind_id_desc"));
        descriptionText.setText(getString(ResourceIds.stringId(this, "sdk_bind_id_number_before_charge")));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
