/*
 * Shows one system message's content in a WebView. newIntent stores the message's did in the
 * intent. onCreate injects the annotated views, themes the title bar and then requests
 * SYSTEM_MSG_DETAIL with signed parameters. On success, the first returned message has its [image]
 * addresses collected, and its summary is merged into the message.html asset for the WebView to
 * render. DetailWebViewClient routes image and url link taps back to openImage and openUrl, and
 * drives swipeRefresh while pages load.
 */
package com.tortatix.dospy.activity.user.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvetro.net.NetworkUtil;
import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.activity.subject.CustomWebViewActivity;
import com.tortatix.dospy.activity.subject.FullImageActivity;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.HtmlBuilder;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛通知或公共消息详情页
 * 
 */
@LayoutId(layoutId = R.layout.public_detail_webview)
@SuppressLint("NewApi")
public class SystemDetailActivity extends BaseActivity
{
	/**
	 * Package-visible so DetailWebViewClient can show and hide the spinner during page loads.
	 */
	@LayoutId(layoutId = R.id.swipe_refresh)
	SwipeRefreshLayout swipeRefresh;
	@LayoutId(layoutId = R.id.title_bar_layout)
	private RelativeLayout titleBarLayout;
	@LayoutId(layoutId = R.id.layout_header)
	private LinearLayout layoutHeader;
	@LayoutId(layoutId = R.id.go_back_btn)
	private TextView goBackButton;
	@LayoutId(layoutId = R.id.top_title)
	private TextView topTitle;
	@LayoutId(layoutId = R.id.webView)
	private WebView webView;
	@LayoutId(layoutId = R.id.viewFlipper)
	private ViewFlipper viewFlipper = null;
	@LayoutId(layoutId = R.id.tv_error_detail)
	private TextView errorDetailView = null;
	/**
	 * Every image address found in the current message, in document order; handed to
	 * FullImageActivity together with the tapped one.
	 */
	private List<String> imageUrls;

	private static final String LOG_TAG3 = "CustomWebViewActivity";
	/**
	 * Tokens in the message.html asset that renderMessage replaces with the message body and a
	 * stylesheet link.
	 */
	public static final String MESSAGE_PLACEHOLDER = "[MESSAGE]";
	public static final String NIGHT_CSS_PLACEHOLDER = "[NIGHTCSS]";
	public static final String DAY_CSS_PLACEHOLDER = "[DAYCSS]";

	private static final String IMAGE_PREFIX = "image://[image]";
	private static final String IMAGE_END = "[/image]";
	private static final String URL_PREFIX = "url://[url]";
	private String did = null;

	public static Intent newIntent(Context context, String did)
	{
		Intent intent = new Intent(context, SystemDetailActivity.class);
		intent.putExtra("did", did);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LogUtils.e(LOG_TAG3, "onCreate() IN");
		super.onCreate(savedInstanceState);
		// The LayoutId fields are assigned only by this injection, so it must run before
		// swipeRefresh or any other view field is used.
		ViewInjector.injectActivity(this, this);
		// Disabling the layout turns off the pull gesture; the spinner still shows whenever
		// DetailWebViewClient sets it refreshing.
		swipeRefresh.setEnabled(false);
		initViews();
		updateThemeUI();

		did = getIntent().getStringExtra("did");
		loadDetail();
	}

	private void loadDetail()
	{
		swipeRefresh.setRefreshing(false);

		Map<String, String> params = new HashMap<String, String>();
		params.put("did", did);
		RequestManager.getInstance(this).signParams(params, new String[]{did});

		sendRequest(Parsing.SYSTEM_MSG_DETAIL, params, new SystemDetailTypeToken(this), this);
	}

	@Override
	protected void onRequestSuccess(Parsing parsing, Object data, String message)
	{
		LogUtils.d(LOG_TAG3, "updateViewForSuccess() [" + parsing + "]");
		swipeRefresh.setRefreshing(false);

		switch (parsing)
		{
			case SYSTEM_MSG_DETAIL:
				// The unchecked cast depends on SystemDetailTypeToken describing the data as a
				// list of Message. Only the first element is shown, and a null or empty list gives
				// a no-more toast.
				List<Message> list = (List<Message>) data;
				Message msg = (list == null || list.isEmpty()) ? null : list.get(0);
				if (msg == null)
				{
					ToastManager.getInstance(this).show(getString(R.string.no_more));
					return;
				}
				parseImages(msg.getSummary());
				renderMessage(msg);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onRequestFailed(Parsing parsing, String message)
	{
		swipeRefresh.setRefreshing(false);
		ToastManager.getInstance(this).show(message);
	}

	private void renderMessage(Message message)
	{
		String html = HtmlBuilder.readAssetText(this, "message.html");
		if (AppPreferences.getInstance(this).isNightMode())
		{
			// Exactly one stylesheet link ends up in the page: night mode fills [NIGHTCSS] with
			// t_night.css and blanks [DAYCSS], and day mode does the reverse; replace changes
			// every occurrence.
			html = html.replace(NIGHT_CSS_PLACEHOLDER, "<link rel=\"stylesheet\" href=\"file:///android_asset/style/t_night.css\">");
			html = html.replace(DAY_CSS_PLACEHOLDER, "");
		}
		else
		{
			html = html.replace(NIGHT_CSS_PLACEHOLDER, "");
			html = html.replace(DAY_CSS_PLACEHOLDER, "<link rel=\"stylesheet\" href=\"file:///android_asset/style/t_day.css\">");
		}
		html = html.replace(MESSAGE_PLACEHOLDER, HtmlBuilder.formatContent(message.getSummary(), this));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		if (webView != null)
		{
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews()
	{
		swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3, R.color.loading_color_4);

		// 绑定控件事件
		goBackButton.setOnClickListener(new BackClickListener(this));
		topTitle.setText(getString(R.string.message_public_title));

		// JavaScript is enabled for the rendered page, and setting DetailWebViewClient routes
		// every link tap through its shouldOverrideUrlLoading.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailWebViewClient(this));
	}

	final void openUrl(String url)
	{
		Intent intent = CustomWebViewActivity.getStartIntent(this, url, false, false);
		startActivity(intent);
	}

	final void openImage(String url)
	{
		// Without a network the tap only shows a toast; otherwise the viewer opens on the tapped
		// address along with all of imageUrls.
		if (!NetworkUtil.getInstance(this).isNetworkOK())
		{
			ToastManager.getInstance(this).show(getString(R.string.net_disconnect));
		}
		else
		{
			splitAfterMarker(url, IMAGE_PREFIX);

			Intent intent = FullImageActivity.getStartIntent(this, url, imageUrls);
			startActivity(intent);
		}
	}

	private String[] splitAfterMarker(String url, String marker)
	{
		int index = url.indexOf(marker) + marker.length();
		String[] lArray = url.substring(index).split(",");
		return lArray;
	}

	private void parseImages(String context)
	{
		// The list is created on first use and cleared on later loads, so images from an earlier
		// message never carry over.
		if (imageUrls == null)
		{
			imageUrls = new ArrayList<String>();
		}

		imageUrls.clear();
		collectImages(context, imageUrls);
	}

	private void collectImages(String context, List<String> fileList)
	{
		while (true)
		{
			// Searching a lower-cased copy makes the tags case-insensitive, so [IMAGE] matches
			// too.
			int startPos = context.toLowerCase().indexOf("[image]");
			if (startPos == -1)
			{
				return;
			}

			// The search starts at startPos and the offset is added back. With no closing tag,
			// indexOf gives -1, so trailPos equals startPos - 1 and the loop ends. E.g. for
			// ab[image]u[/image], startPos is 2, the closing tag sits at 8 in the substring,
			// trailPos is 10 and the url is u.
			int trailPos = context.substring(startPos).toLowerCase().indexOf("[/image]") + startPos;
			if (trailPos == startPos - 1)
			{
				return;
			}

			String url = context.substring(startPos + "[image]".length(), trailPos);
			fileList.add(url);

			context = context.substring(trailPos + "[/image]".length());
		}
	}

	private void applyNightTheme()
	{
		titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
	}

	private void applyDayTheme()
	{
		titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
	}

	@Override
	public void updateThemeUI()
	{
		if (AppPreferences.getInstance(this).isNightMode())
		{
			applyNightTheme();
		}
		else
		{
			applyDayTheme();
		}
	}
}
