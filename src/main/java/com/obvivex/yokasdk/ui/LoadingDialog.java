/*
 * Tracks a single modal loading dialog in a static field. Each show call builds a fresh spinner
 * view with an optional message, dismisses any dialog still showing and opens a new non-cancelable
 * one, and dismissLoading closes it. The login, register and waiting variants only pick a message
 * string by resource name.
 */
package com.obvivex.yokasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.util.ResourceIds;

public class LoadingDialog {

    /**
     * Cleared only when dismissLoading finds the dialog showing.
     */
    private static Dialog dialog;

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showLoading(Context context) {
        showLoadingMessage(context, "");
    }
    
    public static void showLoadingMessage(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(
                ResourceIds.layoutId(context, "sdk_loading"), null);

        RelativeLayout loadingView = root.findViewById(ResourceIds.viewId(context,
                "sdk_loading_view"));
        ImageView img = root.findViewById(ResourceIds.viewId(context, "sdk_loading_img"));
        TextView txt = root.findViewById(ResourceIds.viewId(context, "sdk_loading_text"));
        Animation anim = AnimationUtils.loadAnimation(context,
                ResourceIds.animId(context, "sdk_loading_animation"));
        img.startAnimation(anim);
        txt.setText(msg);
        // Example: showLoading passes "", so the text view is GONE; any other message, even
        // whitespace, stays visible.
        txt.setVisibility("".equals(msg) ? TextView.GONE : TextView.VISIBLE);

        // Closing the previous dialog here keeps the static field from losing track of a dialog
        // still on screen.
        dismissLoading();

        dialog = new Dialog(context, ResourceIds.styleId(context, "sdk_loading"));
        // Back presses cannot close it, so every show needs a matching dismissLoading, for example
        // from the ThemedDialog callbacks.
        dialog.setCancelable(false);
        dialog.setContentView(loadingView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        dialog.show();
    }

    public static void showLoginLoading(Context context) {
    	// The string id is looked up through the SDK's activity, while the text is read from the
    	// passed context.
    	showLoadingMessage(context, context.getString(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_loading_logining")));
    }

    public static void showRegisterLoading(Context context){
    	showLoadingMessage(context, context.getString(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_loading_registering")));
    }
    
    public static void showWaitingLoading(Context context) {
        showLoadingMessage(context, context.getString(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_loading_waiting")));
    }

}
