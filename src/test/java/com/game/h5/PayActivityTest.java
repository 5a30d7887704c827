/*
 * Robolectric tests that start PayActivity through its intent extras and then call the installed
 * WebViewClient directly. They check loaded URLs, extra headers, launched intents, toasts and
 * whether the activity finishes. Each test builds a fresh activity with start, and the helpers
 * fetch the WebView and its client from that instance. Tests that change
 * GameConfig.NEW_REQUEST_REFERER or Build.VERSION fields restore them afterwards, because both are
 * static state shared by every test in the run.
 */
package com.game.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmevo.xzid29446.R;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	private static final String PAY_URL = "https://pay.test/order?id=7";
	/**
	 * Read from GameConfig so the assertions follow any change to the default domain.
	 */
	private static final String DEFAULT_REFERER = GameConfig.getDefaultRefererDomain();

	/**
	 * Clears the static override after each test; without this, a value set in one test would
	 * change the Referer expected by later ones.
	 */
	@After
	public void resetReferer() {
		GameConfig.NEW_REQUEST_REFERER = "";
	}

	/**
	 * Passes the URL as the "data" extra and the flag as "isHidden"; setup() runs create through
	 * resume, so the first page load has already happened when this returns.
	 */
	private static ActivityController<PayActivity> start(boolean hidden) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("data", PAY_URL).putExtra("isHidden", hidden);
		return Robolectric.buildActivity(PayActivity.class, intent).setup();
	}

	private static WebView webView(PayActivity activity) {
		return activity.findViewById(R.id.webview);
	}

	/**
	 * The shadow exposes the client set on the view, so tests can fire its callbacks without
	 * loading real pages.
	 */
	private static WebViewClient client(PayActivity activity) {
		return shadowOf(webView(activity)).getWebViewClient();
	}

	/**
	 * Minimal request stub for the request-based callbacks; only the URL and the main-frame flag
	 * vary, and the other getters return fixed values.
	 */
	private static WebResourceRequest request(String url, boolean mainFrame) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return mainFrame; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	/**
	 * Uses the same code and description that the legacy onReceivedError calls below pass as plain
	 * arguments.
	 */
	private static final WebResourceError ERROR = new WebResourceError() {
		public int getErrorCode() { return -2; }
		public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
	};

	@Test
	public void opensPayUrlWithDefaultReferer() {
		PayActivity activity = start(false).get();
		WebView webView = webView(activity);
		WebSettings settings = webView.getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertEquals("UTF-8", settings.getDefaultTextEncodingName());
		assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
		// The intent URL is loaded with exactly one extra header, the default Referer, because the
		// override is still empty.
		assertEquals(PAY_URL, shadowOf(webView).getLastLoadedUrl());
		assertEquals(Collections.singletonMap("Referer", DEFAULT_REFERER),
				shadowOf(webView).getLastAdditionalHttpHeaders());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void refererPrefersNewSettingAndSpacedHeaderOnKitKat() {
		GameConfig.NEW_REQUEST_REFERER = "https://new.test";
		String release = Build.VERSION.RELEASE;
		// Faking release 4.4.4 together with an override makes the expected header key carry a
		// trailing space, and the override value replaces the default.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.4.4");
		try {
			PayActivity activity = start(false).get();
			assertEquals(Collections.singletonMap("Referer ", "https://new.test"),
					shadowOf(webView(activity)).getLastAdditionalHttpHeaders());
		} finally {
			// Restored in finally so a failed assertion cannot leave the fake release in place for
			// later tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
		}
	}

	@Test
	public void paymentAppLinksGoToSystemFromBothCallbacks() {
		PayActivity activity = start(false).get();
		WebView webView = webView(activity);
		// True means the client handled the URL itself; the non-http scheme goes to the system as
		// an ACTION_VIEW intent carrying the same URI.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), intent.getData());

		// Repeats the check through the WebResourceRequest overload so both callback paths are
		// covered.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, request("alipays://platformapi/startApp", true)));
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("alipays://platformapi/startApp"), intent.getData());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void missingPaymentAppShowsToastAndCloses() {
		// With activity checking on, starting an intent that no installed activity resolves fails,
		// which simulates the target app being absent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PayActivity activity = start(false).get();
		assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "mqqopensdkapi://bizAgent/qm/qr"));
		assertEquals("请先安装相关应用", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// Clears the recorded toast so the next assertion cannot pass on the first activity's
		// message.
		ShadowToast.reset();
		activity = start(false).get();
		// A tel: link with no handler takes the same toast-and-close path through the request
		// overload.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), request("tel:10086", true)));
		assertEquals("请先安装相关应用", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherLinksLoadInPageWithRefererOnlyForWechatPay() {
		PayActivity activity = start(false).get();
		WebView webView = webView(activity);
		ShadowWebView shadow = shadowOf(webView);
		String wxPay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";

		// The checkout URL is reloaded inside the WebView with the default Referer, while the
		// ordinary page below gets no extra headers.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, wxPay));
		assertEquals(wxPay, shadow.getLastLoadedUrl());
		assertEquals(Collections.singletonMap("Referer", DEFAULT_REFERER), shadow.getLastAdditionalHttpHeaders());
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, "https://shop.test/next"));
		assertEquals("https://shop.test/next", shadow.getLastLoadedUrl());
		// Null headers show that the plain load replaced the header map from the previous load.
		assertNull(shadow.getLastAdditionalHttpHeaders());

		assertTrue(client(activity).shouldOverrideUrlLoading(webView, request(wxPay, true)));
		assertEquals(Collections.singletonMap("Referer", DEFAULT_REFERER), shadow.getLastAdditionalHttpHeaders());
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, request("https://shop.test/back", true)));
		assertEquals("https://shop.test/back", shadow.getLastLoadedUrl());
		assertNull(shadow.getLastAdditionalHttpHeaders());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void mainFrameErrorClosesAndSubresourceErrorDoesNot() {
		PayActivity activity = start(false).get();
		WebView webView = webView(activity);
		// A failed subresource request, with the main-frame flag false, leaves the activity open.
		client(activity).onReceivedError(webView, request("https://pay.test/logo.png", false), ERROR);
		// At the runner's default SDK level the legacy overload does not close the page; the test
		// below covers where it does.
		client(activity).onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAY_URL);
		assertFalse(activity.isFinishing());
		// Only the error on a main-frame request finishes the activity.
		client(activity).onReceivedError(webView, request(PAY_URL, true), ERROR);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void legacyErrorClosesBelowApi23() {
		int sdk = Build.VERSION.SDK_INT;
		// On SDK 22 the platform delivers only the legacy overload, so that overload is the one
		// that must close the page.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		try {
			PayActivity activity = start(false).get();
			client(activity).onReceivedError(webView(activity), -2, "net::ERR_NAME_NOT_RESOLVED", PAY_URL);
			assertTrue(activity.isFinishing());
		} finally {
			// Restored in finally so other tests keep the runner's real SDK level.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void hiddenPageLoadsThenClosesAndDestroysWebView() {
		ActivityController<PayActivity> controller = start(true);
		PayActivity activity = controller.get();
		WebView webView = webView(activity);
		// Hidden mode still loads the URL, yet the activity is already finishing right after
		// setup.
		assertEquals(PAY_URL, shadowOf(webView).getLastLoadedUrl());
		assertTrue(activity.isFinishing());

		// Running the rest of the lifecycle shows that teardown detaches the WebView from its
		// parent and destroys it.
		controller.pause().stop().destroy();
		assertNull(webView.getParent());
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}
}
