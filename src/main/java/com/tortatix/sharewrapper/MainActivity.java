/*
 * Demo screen that initialises ShareSDK and shows activity_main. When its test view is tapped, it
 * builds a ShareLauncher for a fixed link, image and text, with two platforms excluded.
 */
package com.tortatix.sharewrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.tortatix.tiger.sharewarpper.common.ShareLauncher;
import com.tortatix.tiger.sharewarpper.common.ShareView;

import java.util.ArrayList;

public class MainActivity extends Activity {

	TextView shareButton;
	public static String shareText;
	/**
	 * Static and mutable, so the value is shared by every instance and by any code that reassigns
	 * it.
	 */
	public static String shareImageUrl = "http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised here, before any share can be started from the button.
		ShareSDK.initSDK(this);
		setContentView(AppResources.LayoutRes.activity_main);
		shareButton = (TextView) this.findViewById(AppResources.IdRes.test);
		shareButton.setOnClickListener(new MainActivityClickListener(this));
	}

	final void shareToPlatforms() {
		ArrayList<String> excludePlatform = new ArrayList<String>();
		// Platforms are named as strings, and the panel drops a platform whose name is among the
		// exclusions.
		excludePlatform.add("QZone");
		excludePlatform.add("TencentWeibo");

		ShareLauncher.ShareLauncherBuilder builder = new ShareLauncher.ShareLauncherBuilder(getActivity(), "www.baidu.com", shareImageUrl, "这是测试哦","测试");
		builder.setExcludedPlatforms(excludePlatform).build();
	}

	public Activity getActivity() {
		return this;
	}

	public static class customShareView extends ShareView {

		public customShareView(Context context) {
			super(context);
		}

		@Override
		protected View buildContentView() {
			return super.buildContentView();
		}

	}

}
