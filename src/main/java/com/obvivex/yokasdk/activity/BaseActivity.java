/*
 * Sets up the common frame of the SDK's dialog-style screens: a fullscreen window, orientation
 * taken from the activity behind it, the SDK dialog theme and a layout supplied by the subclass.
 * Subclasses react to the return and close buttons and the back key by overriding onReturnClicked
 * and onCloseClicked. They receive action results because onCreate registers the screen as the
 * shared listener.
 */
package com.obvivex.yokasdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.obvivex.yokasdk.listener.ActionListener;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.ResourceIds;

public abstract class BaseActivity extends Activity implements ActionListener {
    public abstract int getLayoutId();

    ImageButton backButton, closeButton;

    protected void onReturnClicked() {
    }

    protected void onCloseClicked() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        setTheme(ResourceIds.styleId(this, "sdk_dialog_activity"));
        this.setFinishOnTouchOutside(false);

        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // The layout must contain sdk_btn_return and sdk_btn_close; if either is absent, or
        // getLayoutId returned 0 so no view was set, findViewById yields null and setting its
        // click listener throws.
        backButton = findViewById(ResourceIds.viewId(this, "sdk_btn_return"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onReturnClicked();
            }
        });

        closeButton = findViewById(ResourceIds.viewId(this, "sdk_btn_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onCloseClicked();
            }
        });

        // Done last, so the newest created screen replaces any earlier listener and receives the
        // next action's onSuccess or onFailure.
        CallbackRegistry.getInstance().setListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key runs the return handler and is still passed on to the default key
            // handling.
            onReturnClicked();
        }
        return super.onKeyDown(keyCode, event);
    }
}
