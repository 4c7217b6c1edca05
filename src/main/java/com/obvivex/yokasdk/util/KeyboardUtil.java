/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager; both calls do
 * nothing when the service or the view is null.
 */
package com.obvivex.yokasdk.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	public static void showKeyboard(Context context, View editView) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null && editView != null) {
			// Focus comes first, since the keyboard is shown for the focused view.
			editView.requestFocus();
			imm.showSoftInput(editView, 0);
		}
	}

	public static void hideKeyboard(Context context, View editView) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null && editView != null) {
			imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
		}
	}

}
