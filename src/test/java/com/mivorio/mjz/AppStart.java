/*
 * Has no assertions. The device ID, the server on the TEST port and the TEST environment are all
 * set before the launch, and the last dialog shown is taken as the screen. Its view tree is
 * printed, then its decor view is measured, laid out and drawn into a bitmap for the PNG. The
 * server is stopped in finally even if a step fails.
 */
package com.mivorio.mjz;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;

/**
 * Starts the app as its host does (README: the start command): the device's ANDROID_ID, the
 * stand-in server and the TEST environment, then the launcher with the manifest's application.
 * Prints the screen's visible texts and saves it as target/app-start.png. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "app-start-device");
		SdkServer server = SdkServer.start(ServerConfig.TEST_PORT);
		try {
			YokaSdk.getInstance().setEnvironment("TEST");
			Robolectric.buildActivity(MainActivity.class).setup();
			Dialog dialog = ShadowDialog.getLatestDialog();
			View screen = dialog.getWindow().getDecorView();
			printTexts(screen);

			// AT_MOST lets the dialog keep its own size within 720 by 1280 instead of being
			// stretched to fill it.
			screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
			// Laying out at the measured size gives getWidth and getHeight the values the bitmap
			// is created with.
			screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bitmap starts transparent, so white fills whatever the dialog does not draw.
			canvas.drawColor(Color.WHITE);
			screen.draw(canvas);
			File png = new File("target/app-start.png");
			// FileOutputStream cannot create the target directory, so it is made first.
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// The whole subtree of a hidden or gone view is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
