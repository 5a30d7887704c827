/*
 * Shows a payment page in a WebView and closes itself when payment hands off, fails or is meant to
 * stay hidden. onCreate reads the URL from the "data" extra and the "isHidden" flag, loads the URL
 * with a Referer header, then calls webViewCall to install the client that routes later
 * navigations. App-scheme links such as weixin: or alipays: go to other apps through ACTION_VIEW.
 * Other URLs reload in the same view, with a Referer only for WeChat H5 pay URLs. requestReferer
 * is static: each onCreate sets it, and the client callbacks read it.
 */
package com.game.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.utils.CommonUtils;
import com.game.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面
 */
public class PayActivity extends Activity {

	WebView myWebView;
	/**
	 * Matched with contains, so this host may appear anywhere in the URL, not only as its host
	 * part.
	 */
	public static final String SDK_WXPAY_URL_HOST = "wx.tenpay.com";			// 微信H5 支付主机名

	private boolean isHidden = false; 		// 是否隐藏支付页
	/**
	 * Static, so the value from the most recent onCreate is shared by every instance's callbacks.
	 */
	public static String requestReferer = ""; 			// 请求时使用的 Referer

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name at runtime; getIdentifier returns 0 when the
		// name is not found.
		int  layoutId = getResources().getIdentifier("activity_pay", "layout", getPackageName());
		setContentView(layoutId);

		Bundle bundle = getIntent().getExtras();
		String strUrl = bundle.getString("data");
		// getBoolean returns false when the extra is absent, so the page stays open by default.
		isHidden = bundle.getBoolean("isHidden");
		Log.i("DEMO", ":" + strUrl);

		myWebView = findViewById(getResources().getIdentifier("webview", "id", getPackageName()));
		WebSettings setting = myWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");// 设置编码格式
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新的窗口

		// Referer 请求头，有新配置时优先使用
		requestReferer = GameConfig.getDefaultRefererDomain();
		// A non-empty configured value replaces the default domain.
		if (!GameConfig.NEW_REQUEST_REFERER.isEmpty()){
			requestReferer = GameConfig.NEW_REQUEST_REFERER;
		}

		Map<String, String> extraHeaders = new HashMap<String, String>();// 设置 referer 必须要
		// 4.4.3、4.4.4 系统使用带空格的 Referer 头名
		if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE))
		{
			// The header name has a trailing space only on these two exact release strings; every
			// other release uses the plain name.
			extraHeaders.put("Referer ", requestReferer);
		}
		else
		{
			extraHeaders.put("Referer", requestReferer);
		}
		//这里请求url时传入  referer
		myWebView.loadUrl(strUrl,extraHeaders);
		webViewCall();
	}

	@Override
	public void onResume(){
		super.onResume();
		// onResume also runs right after the first onCreate, so with isHidden set the activity
		// finishes at its first resume while the load runs in the background.
		if(isHidden){
			finish();
		}
	}

	// WebView 回调
	public void webViewCall(){
		myWebView.setWebViewClient(new WebViewClient() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// WebResourceRequest.getUrl needs API 21, hence the TargetApi annotation.
				String strUrl  = request.getUrl().toString();// 此方法在 API level 21 中才能使用
				Log.i("DEMO", ":" + strUrl);

				//客户可以在下面增加除http以外的其它schema，如 alipays://platformapi/startApp
				try {
					// Raw prefix checks. startActivity throws when no installed app handles the
					// scheme, which the catch turns into a toast and closing the page.
					if (strUrl.startsWith("weixin:") || strUrl.startsWith("alipays:") || strUrl.startsWith("alipay:") ||
							strUrl.startsWith("mailto:") || strUrl.startsWith("tel:")// 电话
							|| strUrl.startsWith("mqqopensdkapi:")
								//其它自定义的scheme
						) {

						Log.i("DEMO", "weixin://");
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(strUrl));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					System.out.println("--------Exception:" + e.getMessage());
					CommonUtils.showToast(getApplicationContext(),  "请先安装相关应用");
					finish();
					// Returns true so the WebView does not try to load the unhandled scheme
					// itself.
					return true;
				}
				Map<String, String> extraHeaders = new HashMap<String, String>();// 设置 referer 必须要
				// 4.4.3、4.4.4 系统使用带空格的 Referer 头名
				if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE))
				{
					extraHeaders.put("Referer ", requestReferer);
				}
				else
				{
					extraHeaders.put("Referer", requestReferer);
				}
				//微信H5支付请求时传入  referer
				if(!TextUtils.isEmpty(strUrl) && strUrl.contains(SDK_WXPAY_URL_HOST))// 微信H5支付
				{
					view.loadUrl(strUrl,extraHeaders);
				}
				else
				{
					view.loadUrl(strUrl);
				}
				// Returns true because the view was already told to load the URL, so the WebView
				// must not navigate a second time.
				return true;
			}

			// 旧版 API 的回调
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String strUrl)
			{
				Log.i("DEMO", ":" + strUrl);
				try {
					//客户可以在下面增加除http以外的其它schema，如 alipays://platformapi/startApp
					if (strUrl.startsWith("weixin:") || strUrl.startsWith("alipays:") || strUrl.startsWith("alipay:") ||
							strUrl.startsWith("mailto:") || strUrl.startsWith("tel:")// 电话
							|| strUrl.startsWith("mqqopensdkapi:")	//其它自定义的scheme
							) {
						Logger.i("alipay pay");
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(strUrl));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					System.out.println("--------Exception:" + e.getMessage());
					CommonUtils.showToast(getApplicationContext(), "请先安装相关应用");
					finish();
					return true;
				}

				Map<String, String> extraHeaders = new HashMap<String, String>();// 设置 referer 必须要
				// 4.4.3、4.4.4 系统使用带空格的 Referer 头名
				if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE))
				{
					extraHeaders.put("Referer ", requestReferer);
				}
				else
				{
					extraHeaders.put("Referer", requestReferer);
				}
				//微信H5支付请求时传入  referer
				if(!TextUtils.isEmpty(strUrl) && strUrl.contains(SDK_WXPAY_URL_HOST))// 微信H5支付
				{
					view.loadUrl(strUrl,extraHeaders);
				}
				else
				{
					view.loadUrl(strUrl);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {// 旧版本会回调此方法
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i("DEMO","错误码1:"+String.valueOf(errorCode));
				// API 23 及以上由下面的 onReceivedError 处理
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
				{
					finish();
				}
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				int errorCode=error.getErrorCode();
				Log.i("DEMO","错误码1:"+String.valueOf(errorCode)+" :"+request.getUrl().toString()); // 此方法在 API level 21 中才能使用
				// Only main-frame failures close the page, so errors from images, scripts or
				// iframes are ignored.
				if(request.isForMainFrame()) {  // 首先判断是否是主frame   防止页面很多帧标签
                      finish();
				}
			}
		});
	}

	// WebView 需要进行销毁
	@Override
	public void onDestroy() {
		if(myWebView!=null){
			// The view is detached from its parent and stopped before destroy is called, and
			// super.onDestroy runs last.
			ViewParent parent = myWebView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(myWebView);
			}

			myWebView.stopLoading();
			myWebView.getSettings().setJavaScriptEnabled(false);
			myWebView.clearHistory();
			myWebView.removeAllViews();
			myWebView.destroy();
		}

		super.onDestroy();
	}

}
