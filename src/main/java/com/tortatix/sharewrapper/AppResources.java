/*
 * Holds fixed Android resource ids in nested classes, one class per resource type, for the share
 * panel, the demo activity and the progress dialog. Each value is passed straight to Android APIs
 * such as setContentView, View.inflate, findViewById, the Dialog theme constructor and
 * Resources.getDrawable. So it must equal the id the build assigns to the resource of that name. A
 * value that no longer matches makes the lookup fail or silently resolve to another resource.
 * Nothing here maps names to ids at run time; the field names are only labels for the numbers.
 */
package com.tortatix.sharewrapper;

/** Resource ids used by the share wrapper. */
public final class AppResources {
	/**
	 * Theme and style ids. theme_customer_progress_dialog is the default theme of
	 * ShareCustomeProgressDialog.
	 */
	public static final class StyleRes {
		public static final int AppBaseTheme = 2131361792;
		public static final int AppTheme = 2131361793;
		/**
		 * customer_progress_dialog and theme_customer_progress_dialog are separate ids with
		 * different values, so swapping them changes which style the dialog receives.
		 */
		public static final int customer_progress_dialog = 2131361810;
		public static final int theme_customer_progress_dialog = 2131361862;
	}

	/**
	 * String ids. Many entries are named after share platforms, but HorizontalScrollShareView
	 * finds platform labels by name through ShareSDK's R.getStringRes, not through these
	 * constants.
	 */
	public static final class StringRes {
		/**
		 * Distinct from IdRes.app_name: this is a string resource and that one is a view id, so
		 * the two values must not be interchanged.
		 */
		public static final int app_name = 2131296272;
		public static final int bluetooth = 2131296298;
		public static final int cancel = 2131296299;
		public static final int douban = 2131296344;
		public static final int dropbox = 2131296359;
		public static final int email = 2131296362;
		public static final int evernote = 2131296377;
		public static final int facebook = 2131296380;
		public static final int finish = 2131296399;
		public static final int flickr = 2131296401;
		public static final int foursquare = 2131296403;
		public static final int google_plus_client_inavailable = 2131296408;
		public static final int googleplus = 2131296409;
		public static final int hello_world = 2131296416;
		public static final int instagram = 2131296427;
		public static final int instagram_client_inavailable = 2131296428;
		public static final int kaixin = 2131296432;
		public static final int kakaostory = 2131296433;
		public static final int kakaostory_client_inavailable = 2131296434;
		public static final int kakaotalk = 2131296435;
		public static final int kakaotalk_client_inavailable = 2131296436;
		public static final int line = 2131296441;
		public static final int line_client_inavailable = 2131296442;
		public static final int linkedin = 2131296443;
		public static final int list_friends = 2131296444;
		public static final int loading_operating = 2131296446;
		public static final int mingdao = 2131296464;
		public static final int mingdao_share_content = 2131296465;
		public static final int multi_share = 2131296469;
		public static final int neteasemicroblog = 2131296472;
		public static final int network_error = 2131296473;
		public static final int pinterest = 2131296536;
		public static final int pinterest_client_inavailable = 2131296537;
		public static final int pocket = 2131296539;
		public static final int pull_to_refresh = 2131296551;
		public static final int qq = 2131296560;
		public static final int qq_client_inavailable = 2131296561;
		public static final int qzone = 2131296566;
		public static final int refreshing = 2131296572;
		public static final int release_to_refresh = 2131296576;
		public static final int renren = 2131296577;
		public static final int select_one_plat_at_least = 2131296600;
		public static final int shake2share = 2131296626;
		public static final int share = 2131296627;
		public static final int share_cancel = 2131296628;
		public static final int share_canceled = 2131296629;
		public static final int share_completed = 2131296630;
		public static final int share_failed = 2131296631;
		public static final int share_to = 2131296635;
		public static final int share_to_mingdao = 2131296636;
		public static final int share_to_qq = 2131296637;
		public static final int share_to_qzone = 2131296638;
		public static final int share_to_qzone_default = 2131296639;
		public static final int sharing = 2131296642;
		public static final int shortmessage = 2131296645;
		public static final int sinaweibo = 2131296648;
		public static final int sohumicroblog = 2131296650;
		public static final int sohusuishenkan = 2131296651;
		public static final int tencentweibo = 2131296667;
		public static final int tigerGameShareLabel = 2131296670;
		public static final int tumblr = 2131296678;
		public static final int twitter = 2131296679;
		public static final int use_login_button = 2131296697;
		public static final int vkontakte = 2131296717;
		public static final int website = 2131296718;
		public static final int wechat = 2131296719;
		public static final int wechat_client_inavailable = 2131296720;
		public static final int wechatfavorite = 2131296721;
		public static final int wechatmoments = 2131296722;
		public static final int weibo_oauth_regiseter = 2131296723;
		public static final int weibo_upload_content = 2131296724;
		public static final int whatsapp = 2131296725;
		public static final int yixin = 2131296726;
		public static final int yixin_client_inavailable = 2131296727;
		public static final int yixinmoments = 2131296728;
		public static final int youdao = 2131296729;
	}

	/**
	 * View ids used with findViewById. The shown code casts share_channal_layout and
	 * linear_scroll_layout to LinearLayout, logo to ImageView, and app_name and test to TextView.
	 * The views in the layouts must be of those types, or a ClassCastException follows.
	 */
	public static final class IdRes {
		/**
		 * View id of the platform label inside share_grid_item_layout, filled from
		 * getPlatformLabel.
		 */
		public static final int app_name = 2131231217;
		public static final int at_layout = 2131231211;
		public static final int back_btn = 2131231203;
		public static final int body_layout = 2131231206;
		public static final int bottom_layout = 2131231210;
		public static final int cancel_btn = 2131230848;
		public static final int content_body_layout = 2131231201;
		public static final int editText = 2131231208;
		public static final int img = 2131231063;
		public static final int img_layout = 2131231209;
		public static final int linear_scroll_layout = 2131231218;
		public static final int logo = 2131231216;
		public static final int main_body = 2131231207;
		public static final int main_layout = 2131230749;
		public static final int pin_img = 2131231215;
		public static final int shadow_layout = 2131231219;
		public static final int share_cancelBtn = 2131231200;
		/**
		 * Container in share_content_layout that receives the inflated horizontal scroll layout.
		 */
		public static final int share_channal_layout = 2131231199;
		public static final int share_title = 2131231198;
		public static final int title_layout = 2131231202;
		public static final int title_share = 2131231205;
		/**
		 * title_content has a lower id than title_share above it. Ids follow no order here, so a
		 * new field's value cannot be inferred from its neighbours.
		 */
		public static final int title_content = 2131231204;
		public static final int tv_at = 2131231212;
		public static final int tv_count = 2131231214;
		public static final int tv_name = 2131231213;
		/**
		 * Looked up in activity_main and used as the demo share button.
		 */
		public static final int test = 2131230766;
	}

	/**
	 * Layout ids passed to setContentView or View.inflate.
	 */
	public static final class LayoutRes {
		public static final int activity_main = 2130968581;
		/**
		 * share_content_layout is inflated once per panel and added to the root at index 1.
		 * share_horizontal_scroll_layout goes inside it, and share_grid_item_layout is inflated
		 * once per listed platform.
		 */
		public static final int share_content_layout = 2130968712;
		public static final int share_edit_layout = 2130968713;
		public static final int share_grid_item_layout = 2130968714;
		public static final int share_horizontal_scroll_layout = 2130968715;
		public static final int share_main_layout = 2130968716;
	}

	/**
	 * Drawable ids for the share panel and the progress dialog.
	 */
	public static final class DrawableRes {
		public static final int auth_follow_cb_chd = 2130837508;
		public static final int auth_follow_cb_unc = 2130837509;
		public static final int btn_back_nor = 2130837512;
		public static final int dospy_share_view_background = 2130837577;
		public static final int drop_down_view_item_normal = 2130837585;
		public static final int drop_down_view_liner = 2130837588;
		public static final int edittext_back = 2130837589;
		public static final int gray_point = 2130837616;
		/**
		 * Set as the indeterminate drawable of ShareCustomeProgressDialog in its onCreate.
		 */
		public static final int ic_circle_progress = 2130837624;
		public static final int img_cancel = 2130837669;
		/**
		 * These logo_ entries follow the "logo_" + platform name pattern that loadPlatformLogo
		 * builds. That method resolves the name at run time with R.getBitmapRes rather than
		 * reading these fields.
		 */
		public static final int logo_neteasemicroblog = 2130837690;
		public static final int logo_qq = 2130837691;
		public static final int logo_qzone = 2130837692;
		public static final int logo_sinaweibo = 2130837693;
		public static final int logo_tencentweibo = 2130837694;
		public static final int logo_wechat = 2130837695;
		public static final int logo_wechatmoments = 2130837696;
		public static final int pin = 2130837719;
		public static final int share_bg = 2130837759;
		public static final int share_content_qq = 2130837761;
		public static final int share_content_qzone = 2130837762;
		public static final int share_content_sina = 2130837763;
		public static final int share_content_wechat = 2130837764;
		public static final int share_content_wechat_friends = 2130837765;
		public static final int share_loading = 2130837768;
		public static final int share_progress_dialog_bg = 2130837769;
		public static final int share_vp_back = 2130837770;
		public static final int ssdk_auth_title_back = 2130837775;
		public static final int ssdk_back_arr = 2130837776;
		public static final int ssdk_oks_ptr_ptr = 2130837777;
		public static final int ssdk_title_div = 2130837778;
		public static final int title_back = 2130837782;
		public static final int title_shadow = 2130837785;
		public static final int white_point = 2130837809;
	}

	/**
	 * Color ids. Each value is an id to resolve through Resources, not a color itself, so it
	 * cannot be used directly as an ARGB value.
	 */
	public static final class ColorRes {
		public static final int textview_blue_459fdb = 2131099700;
		public static final int textview_dark_48474c = 2131099701;
		public static final int textview_dark_535357 = 2131099702;
		public static final int textview_dark_6a696d = 2131099703;
		public static final int textview_dark_767579 = 2131099704;
		public static final int textview_dark_878789 = 2131099705;
		public static final int textview_dark_8d8c8f = 2131099706;
		public static final int textview_white_a3a3a5 = 2131099707;
		public static final int textview_white_a8a8a8 = 2131099708;
		public static final int textview_white_bbbbbc = 2131099709;
		public static final int textview_white_d1d1d2 = 2131099710;
		public static final int textview_white_dfdfdf = 2131099711;
		public static final int textview_white_ffffff = 2131099712;
	}
}
