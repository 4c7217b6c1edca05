package com.obvivex.yokasdk.net;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.obvivex.yokasdk.TestSupport;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.ActionListener;
import com.obvivex.yokasdk.listener.CallbackRegistry;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UploadDataTest {

	private static SdkServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** What a request's task writes into UploadData is what YokaSdkEvent.upload sends. */
	@Test
	public void requestOverHttpDnsIpUploadsItsStatistics() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		YokaSdk.getInstance().setEnvironment("TEST");
		YokaSdk.getInstance().init(activity);
		CallbackRegistry.getInstance().setListener(new ActionListener() {
			public void onSuccess() {
			}

			public void onFailure() {
			}

			public void onClose() {
			}
		});
		Variable.getInstance().getHostParams().put("localhost", "127.0.0.1");
		HttpClient.useHttpDns = true;
		int before = server.uploads().size();

		YokaSdkEvent.payQuery("no-such-order");

		TestSupport.waitFor(() -> server.uploads().size() > before);
		List<String> uploads = server.uploads();
		String upload = uploads.get(uploads.size() - 1);
		assertTrue(upload, upload.contains("httpcode=200"));
		assertTrue(upload, upload.contains("ref=http%3A%2F%2Flocalhost%3A18080%2Fquery"));
		assertTrue(upload, upload.contains("DomainAddrList=127.0.0.1"));
		assertTrue(upload, upload.contains("YkHttpDns=1"));
	}
}
