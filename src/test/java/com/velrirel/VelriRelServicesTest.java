/*
 * Exercises three services under Robolectric: VelriRelData's parsing and storing of login and role
 * data, SdkHttpLoader's GET, POST and failure paths against a local HTTP server, and the agreement
 * dialogs of AgreementCommponent. Storing is checked by dropping the data singleton and reading
 * back through a new instance and SPUtils. The HTTP test records which thread each callback ran
 * on, and the agreement tests drive the dialog views found by resource name.
 */
package com.velrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivex.yokasdk.TestSupport;
import com.sun.net.httpserver.HttpServer;
import com.velrirel.net.IHttpCallback;
import com.velrirel.net.SdkHttpLoader;
import com.velrirel.privacy.universal.AgreementCommponent;
import com.velrirel.privacy.universal.OpenAgreementFragment;
import com.velrirel.privacy.universal.ShowAgreementFragment;
import com.velrirel.utils.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 21, 22, 23: user/role data, SdkHttpLoader, the privacy agreement. */
@RunWith(RobolectricTestRunner.class)
public class VelriRelServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loginJsonIsParsedAndRoleServerDataPersist() throws Exception {
		String login = "{\"topUserID\":42,\"topUserName\":\"top42\",\"sdkUserID\":\"s42\","
				+ "\"sdkUserName\":\"yoka42\",\"platformID\":7,\"token\":\"tk\"}";
		VelriRelData data = VelriRelData.getInstance();
		data.setTopLoginData(login);
		data.setGameUserID("r1");
		data.setGameUserName("勇者");
		data.setGameUserLevel("10");
		data.setServerId("s1");
		data.setServerName("一区");
		// topUserID comes back as the int 42 from the JSON number.
		assertEquals(42, data.getTopUserID());
		assertEquals("top42", data.getTopUserName());
		assertEquals("s42", data.getSdkUserID());
		assertEquals("yoka42", data.getSdkUserName());
		// platformID is a number in the JSON but comes back as the string "7".
		assertEquals("7", data.getTopPlatformID());
		assertEquals("tk", data.getTopToken());

		// Dropping the singleton forces getInstance to build a new object, so the login string
		// must come from what the setter saved, not from memory.
		TestPlugins.reset(VelriRelData.class, "_instance");
		assertEquals(login, VelriRelData.getInstance().getTopLoginData());
		// Role and server values are read from SPUtils under these exact keys, so renaming a key
		// breaks these reads.
		SPUtils sp = SPUtils.getInstance();
		assertEquals("r1", sp.getString("game_user_id", null));
		assertEquals("勇者", sp.getString("game_user_name", null));
		assertEquals("10", sp.getString("game_user_level", null));
		assertEquals("s1", sp.getString("game_serverId", null));
		assertEquals("一区", sp.getString("game_serverName", null));
	}

	@Test
	public void httpLoaderGetsAndPostsAndFailsOnTheMainThread() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address, and backlog 0 asks for
		// the default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The echo joins method, raw query, X-Game header and body with spaces, so each part
			// the loader sent can be checked. A missing query or header shows as null.
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ exchange.getRequestHeaders().getFirst("X-Game") + " " + body).getBytes(StandardCharsets.UTF_8);
			// Only the /missing path answers 404, which the loader must report through onFailed.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Callbacks add to this list while waitFor reads it. The synchronized wrapper guards
			// it should they run on different threads.
			final List<String> results = Collections.synchronizedList(new ArrayList<String>());
			IHttpCallback callback = new IHttpCallback() {
				@Override
				public void onSuccess(String response) {
					// A callback off the main looper is recorded with a prefix, so the exact
					// asserts below fail if the loader calls back from another thread.
					results.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off main: " + response);
				}

				@Override
				public void onFailed(Exception e) {
					results.add(Looper.myLooper() == Looper.getMainLooper() ? "failed" : "off main: failed");
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("role", "r 1");
			Map<String, Object> header = Collections.<String, Object>singletonMap("X-Game", "mjz");
			SdkHttpLoader loader = new SdkHttpLoader(app);

			// Each call waits for its answer before the next one, so the index of a result matches
			// the order of the calls.
			loader.get(base + "/get", params, header, callback);
			TestSupport.waitFor(() -> results.size() == 1);
			loader.post(base + "/post", params, callback);
			TestSupport.waitFor(() -> results.size() == 2);
			loader.get(base + "/missing", params, callback);
			TestSupport.waitFor(() -> results.size() == 3);
			// With null params, both the GET and the POST end in onFailed. They can run together
			// because their answers are the same "failed".
			loader.get(base + "/get", null, callback);
			loader.post(base + "/post", null, callback);
			TestSupport.waitFor(() -> results.size() == 5);

			// The GET puts the params URL-encoded in the query, with the space as +, and sends the
			// header. The trailing space comes from the empty body.
			assertEquals("GET role=r+1 mjz ", results.get(0));
			// This POST overload takes no header: the params go form-encoded in the body, and the
			// query is null.
			assertEquals("POST null null role=r+1", results.get(1));
			assertEquals(Arrays.asList("failed", "failed", "failed"), results.subList(2, 5));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void openAgreementNeedsAllCheckedThenIsSkippedOnceAgreed() {
		// Writes zh-cn as the language in the agreement preferences before the activity starts.
		// commit writes at once, so the value is in place.
		app.getSharedPreferences("agreement", 0).edit().putString("language", "zh-cn").commit();
		Robolectric.buildActivity(VelriRelActivity.class).setup();
		// A one-element array lets the lambda count calls, since a lambda may capture only
		// effectively final locals.
		final int[] agreed = new int[1];

		AgreementCommponent.getInstance().openAgreement(() -> agreed[0]++);

		OpenAgreementFragment dialog = (OpenAgreementFragment) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button agree = dialog.findViewById(id("velrirel_agreement_agree"));
		ListView list = dialog.findViewById(id("velrirel_agreement_list"));
		// Three rows: an all-agree row at 0 and one row per agreement, as the names in
		// showAgreementListsTheAgreements show.
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(agree.isEnabled());
		// Checking one agreement leaves agree disabled. Rows 1 and 2 must both be checked, without
		// touching the all-agree row.
		checkBox(list, 1).performClick();
		assertFalse(agree.isEnabled());
		checkBox(list, 2).performClick();
		assertTrue(agree.isEnabled());
		// Agreeing closes the dialog and runs the callback once.
		agree.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, agreed[0]);

		// Once agreed, openAgreement runs the callback at once and shows no new dialog, so the
		// latest dialog is still the old one.
		AgreementCommponent.getInstance().openAgreement(() -> agreed[0]++);
		assertEquals(2, agreed[0]);
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void showAgreementListsTheAgreements() {
		app.getSharedPreferences("agreement", 0).edit().putString("language", "zh-cn").commit();
		Robolectric.buildActivity(VelriRelActivity.class).setup();

		AgreementCommponent.getInstance().showAgreement();

		ShowAgreementFragment dialog = (ShowAgreementFragment) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = dialog.findViewById(id("velrirel_agreement_list"));
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		// getView with a null convertView builds each row fresh, so the names come from the
		// adapter, not from what the list has laid out.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(id("agreement_item_name"))).getText().toString());
		}
		assertEquals(Arrays.asList("全部同意", "《用户协议》", "《隐私政策》"), names);
		// Only rows with a link open one, also when the list reuses a linked row for a plain one.
		View linked = adapter.getView(2, null, list);
		linked.findViewById(id("agreement_item_name")).performClick();
		// A linked row starts an ACTION_VIEW intent, which Robolectric records on the
		// application's shadow.
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		// Row 0 is bound into the linked row's view. Its click must start nothing, so getView has
		// to drop the old link when rebinding.
		adapter.getView(0, linked, list).findViewById(id("agreement_item_name")).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		// The close button dismisses the list dialog.
		dialog.findViewById(id("velrirel_agreement_close")).performClick();
		assertFalse(dialog.isShowing());
	}

	private int id(String name) {
		// Looks up view ids by name at runtime. getIdentifier returns 0 for an unknown name.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private View checkBox(ListView list, int position) {
		// Builds a fresh row view for the position and returns its checkbox. Clicking it still
		// enables agree, so the checked state is kept outside the row view.
		return list.getAdapter().getView(position, null, list).findViewById(id("agreement_select_checkbox"));
	}
}
