/*
 * Builds a fixed-size, non-cancelable dialog with an optional tip text and one dismiss button. The
 * builder constructor creates the dialog and inflates its layout, and setTip stores the text.
 * build then fills in the tip, wires the button to dismiss the dialog and sizes the window from
 * dimension resources. Call setTip before build, since the text is read only there.
 */
package com.obvivex.yokasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvivex.yokasdk.util.ResourceIds;

public class NoSmsCodeDialog extends Dialog {

    public NoSmsCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class NoSmsCodeDialogBuilder {

        private View        view;

        /**
         * Package-visible so NoSmsCodeClickListener can dismiss it.
         */
        NoSmsCodeDialog dialog;

        String              tip;

        public NoSmsCodeDialogBuilder(Context context) {
            dialog = new NoSmsCodeDialog(context,
                    ResourceIds.styleId(context, "sdk_dialog_activity"));
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(ResourceIds.layoutId(context, "sdk_dialog_no_smscode_tips"),
                    null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public NoSmsCodeDialogBuilder setTip(String tip) {
            this.tip = tip;
            return NoSmsCodeDialogBuilder.this;
        }

        public NoSmsCodeDialog build(final Context context) {
            // A null or empty tip leaves the layout's own text in place.
            if (tip != null && !tip.equals("")) {
                ((TextView)view.findViewById(ResourceIds.viewId(context, "sdk_no_smscode_tip")))
                        .setText(tip);
            }
            view.findViewById(ResourceIds.viewId(context, "sdk_no_smscode_button"))
                    .setOnClickListener(new NoSmsCodeClickListener(this));

            dialog.setContentView(view);
            // Neither back nor an outside touch closes it; only the button does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Window width and height come from dimension resources, cut to whole pixels, e.g.
            // 280.7 px becomes 280.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int)context.getResources().getDimension(
                    ResourceIds.dimenId(context, "sdk_popwindow_small_width"));
            lp.height = (int)context.getResources().getDimension(
                    ResourceIds.dimenId(context, "sdk_popwindow_small_height"));
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }

    }

}
