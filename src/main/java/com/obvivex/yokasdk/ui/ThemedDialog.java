/*
 * Builds a non-cancelable dialog with a continue button and a bind button, and serves as the
 * callback target for what those buttons start. The builder registers itself as the ActionListener
 * in CallbackRegistry when it is constructed. build wires the buttons to GuestLoginClickListener
 * and GuestBindClickListener. On success it closes the loading dialog and this dialog; on failure
 * or close it re-enables both buttons and closes the loading dialog so the player can try again.
 */
package com.obvivex.yokasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvivex.yokasdk.listener.ActionListener;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.ResourceIds;

public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class BindPhoneDialogBuilder implements ActionListener {

        private View        view;

        private String      tipText;

        /**
         * Package-visible, like the two buttons, so the click listeners can disable a button and
         * dismiss the dialog.
         */
        ThemedDialog        dialog;
        
        Button continueButton;
        
        Button bindButton;

        public BindPhoneDialogBuilder(Context context) {
            dialog = new ThemedDialog(context, ResourceIds.styleId(context, "sdk_dialog_activity"));
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(ResourceIds.layoutId(context, "sdk_dialog_bind_phone"), null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // Registered at construction, before build has assigned the buttons.
            CallbackRegistry.getInstance().setListener(this);
        }

        /**
         * Requires build to have run, since the buttons are assigned there; it also closes the
         * loading dialog opened by the continue listener.
         */
        private void resetButtons() {
        	continueButton.setClickable(true);
        	bindButton.setClickable(true);
            LoadingDialog.dismissLoading();
        }

        public BindPhoneDialogBuilder setTip(String tip) {
            tipText = tip;
            return BindPhoneDialogBuilder.this;
        }

        /**
         * Must follow setTip, because the tip text is read only here.
         */
        public ThemedDialog build(final Context context) {
            if (tipText != null && !tipText.equals("")) {
                ((TextView)view.findViewById(ResourceIds.viewId(context, "sdk_bind_phone_tip")))
                        .setText(tipText);
            }

            continueButton = view
                    .findViewById(ResourceIds.viewId(context, "sdk_bind_phone_button_continue"));
            continueButton.setOnClickListener(new GuestLoginClickListener(this, context));

            bindButton = view
                    .findViewById(ResourceIds.viewId(context, "sdk_bind_phone_button_bind"));
            bindButton.setOnClickListener(new GuestBindClickListener(this, context));

            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Sized like NoSmsCodeDialog, from the same two dimension resources, cut to whole
            // pixels.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int)context.getResources().getDimension(
                    ResourceIds.dimenId(context, "sdk_popwindow_small_width"));
            lp.height = (int)context.getResources().getDimension(
                    ResourceIds.dimenId(context, "sdk_popwindow_small_height"));
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }

		@Override
		public void onSuccess() {
			// Unlike failure, success leaves the buttons disabled and closes the dialog itself.
			LoadingDialog.dismissLoading();
			dialog.dismiss();
		}

		@Override
		public void onFailure() {
			resetButtons();
		}

		@Override
		public void onClose() {
			resetButtons();
		}

    }

}
