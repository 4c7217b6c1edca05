/*
 * Shows SDK messages as toasts. Plain toasts go through showToast, which posts a ToastRunnable to
 * the main looper, so a call from any thread ends in a toast built on the main thread. Most
 * helpers just look up a string resource by name and pass it on through showToastResId. Welcome
 * toasts use a custom layout built by WelcomeToastRunnable and can be turned off in SdkSettings.
 */
package com.obvivex.yokasdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvivex.yokasdk.SdkSettings;
import com.obvivex.yokasdk.YokaSdk;

public class ToastUtil {

    /**
     * The last plain toast shown, written by ToastRunnable on the main thread. Welcome toasts are
     * not stored here, so cancelToast cannot hide them.
     */
    static Toast currentToast;

    public static void showJsonError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_parse_json"));
    }

    public static void showToast(Context context, String msg) {
        ToastRunnable runnable = new ToastRunnable(context, msg);
        // A new main-looper Handler is made on each call; the toast is created later, when the
        // main thread runs the posted runnable.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void showToastResId(int id) {
        // Uses the application context for the toast and the activity's resources for the text; an
        // id of 0 from a missing name makes getString throw Resources.NotFoundException.
        showToast(YokaSdk.getInstance().getActivity().getApplicationContext(), YokaSdk.getInstance().getActivity().getResources()
                .getString(id));
    }

    public static void showWelcomeToast(String username) {
    	// Returns before posting anything when the welcome toast is turned off.
    	if(SdkSettings.getInstance().isWelcomeToastHidden()) return;
    	WelcomeToastRunnable runnable = new WelcomeToastRunnable(username);
	    Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(runnable);
    }

    public static void showToastText(String msg) {
        showToast(YokaSdk.getInstance().getActivity().getApplicationContext(), msg);
    }

    public static void showPhoneNumberError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_phone_number"));
    }

    public static void showPasswordEmptyError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_password_empty"));
    }

    public static void showUsernameEmptyError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_username_empty"));
    }

    public static void showUsernameLengthError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_username_length"));
    }

    public static void showUsernameTextError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_username_text"));
    }

    public static void showUsernameFirstAlphabetError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_username_firstalphabet"));
    }

    public static void showPasswordLengthError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_password_length"));
    }

    public static void showPasswordTextError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_password_text"));
    }

    public static void showIdNumberLengthError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_id_number_length"));
    }

    public static void showSmsCodeEmptyError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_sms_code_empty"));
    }

    public static void showSmsCodeError() {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_sms_code"));
    }

    /**
     * Example: "sdk_error_sms_code" shows the same text as showSmsCodeError.
     */
    public static void showToastByName(String name) {
        showToastResId(ResourceIds.stringId(YokaSdk.getInstance().getActivity(), name));
    }

    public static void cancelToast() {
        // Only the most recent plain toast is cancelled, and only if one has been shown.
        if (currentToast != null) {
            currentToast.cancel();
        }
    }
    
    public static void showNetworkTimeoutError(String statusCode) {
    	Resources res = YokaSdk.getInstance().getActivity().getResources();
    	int id = ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_error_network_timeout");
    	String msg = res.getString(id);
    	
    	// The status code is appended straight after the message with no separator, e.g. the
    	// message text followed directly by "504".
    	showToastText(msg + statusCode);
    }
    
    public static void showGuestWelcome() {
    	Resources res = YokaSdk.getInstance().getActivity().getResources();
    	int id = ResourceIds.stringId(YokaSdk.getInstance().getActivity(), "sdk_welcome_to_the_game_guest");
    	String msg = res.getString(id);
    	
    	// The guest greeting is passed as the name, so the hidden-welcome setting applies to it as
    	// well.
    	showWelcomeToast(msg);
    }

}
