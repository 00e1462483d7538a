/*
 * Turns forum post markup ([url], [image], [video] and [s:...] bracket tags) into HTML fragments
 * for a web page, and also builds thread headers, post list items and a system message with
 * String.format templates. Content passes chain regex replacements in a fixed order, so each later
 * pass sees the tags the earlier ones left or produced. How images and avatars appear depends on
 * app preferences and on whether NetworkUtil2 reports Wi-Fi. buildPostHtml stores its Context in
 * the static appContext, which applyNoPicMode reads, so a post must be built before applyNoPicMode
 * is called. buildEmojiSpans does the sticker lookup for native text instead, as image spans.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.model.ThreadDetailDataBean;
import com.tortatix.dospy.model.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class HtmlBuilder {
	/**
	 * Only buildPostHtml assigns this, and only applyNoPicMode reads it; it stays null until a
	 * post has been built.
	 */
	private static Context appContext;
	/**
	 * Slots in order: encoded title, order-link href and label, author-filter href and label,
	 * comment count, view count.
	 */
	private static final String threadHeaderFormat = "<h1>%s</h1><div class=\"bar\"><div class=\"fr\"><a href=\"%s\">%s</a><a href=\"%s\">%s</a></div><span class=\"comment\"><i>%s</i></span><span class=\"views\"><i>%s</i></span></div>";
	private static String posterTemplate;
	private static final String threadHeaderLiteralFormat = "<h1>%s</h1><div class=\"bar\"><div class=\"fr\"><a href=\"%s\">倒序查看</a><a href=\"%s\">只看楼主</a></div><span class=\"comment\"><i>%s</i></span><span class=\"views\"><i>%s</i></span></div>";
	/**
	 * Used for the current user's own posts: slots are edit href, quote href, name, avatar style,
	 * floor label, time and body; the edit label sits in a hidden span.
	 */
	private static final String postItemFormat = "<li>\n        <div class=\"poster_info\">\n            <p><span class=\"fr bar\"><a href=\"%s\">\t\t\t\t<span style=\"visibility:hidden\">编辑                  <span class=\"space\"/></span></a>                <a href=\"%s\">回复</a></span><a class=\"poster\" href=\"javascript:void(0)\" onclick=\"false\">            <span class=\"name\">%s</span><span class=\"avt\" style=\"%s\");'></span></a></p>\n            <p><span class=\"fr\">%s</span><time>%s</time></p>\n            </div>\n            <div class=\"comment_body\">\n               <p>%s</p>\n            </div>\n    </li>";
	/**
	 * Slots: formatted time, group name, then the href of the trailing link.
	 */
	private static final String upgradeMessageFormat = "<h3>来着系统<span>%s</span></h3><p>您的用户组已经升级为<span>%s</span>，<a href=\"%s\">查看我能做些什么</a></p>";

	/**
	 * Prefixed to a pattern, this makes the whole regex case-insensitive, so [URL] and [url] both
	 * match.
	 */
	private static final String caseInsensitiveFlag = "(?i)";
	private static List<String> pendingImageUrls;

	public static String buildThreadHeader(ThreadDetailDataBean thread,
			String originalDospyFormat, String ascDospyFormat) {
		StringBuilder builder = new StringBuilder();
		String first = null;
		String second;
		// Only the exact string "1" selects the re-order link; null or any other value gives the
		// inverted-order link.
		if (TextUtils.equals("1", ascDospyFormat)) {
			first = "re-order://[re-order]:/";
			second = "正序查看";
		} else {
			first = "inverted-order://[inverted-order]:/";
			second = "倒序查看";
		}

		String authorFormat;
		String authorText;
		// Any non-null value, even an empty string, switches to the show-all link instead of the
		// author-only one.
		if (originalDospyFormat != null) {
			authorFormat = "alldata://[all_data]:/";
			authorText = "查看全部";
		} else {
			authorFormat = "onlyauthor://[only_author]:/";
			authorText = "只看楼主";
		}

		// The title is HTML-encoded (null becomes the text "null"), while count and views go in as
		// they are.
		String result = String.format(threadHeaderFormat, TextUtils.htmlEncode(String.valueOf(thread.getThreadName())), first,
				second, authorFormat, authorText, thread.getCount(),
				thread.getViews());
		builder.append(result);
		return builder.toString();
	}

	public static String buildPostHtml(Post post, int siblingIndex, Context context) {
		appContext = context;
		// Floor numbers are shifted down by one for the page scripts: floor 3 gives
		// doQuoteReply(2) and doEdit(2).
		String quoteUrl = "javascript:doQuoteReply(" + (post.getLou() - 1) + ")";
		String editUrl = "javascript:doEdit(" + (post.getLou() - 1) + ")";
		StringBuilder builder = new StringBuilder();
		User poster = post.getUser();
		String avatarUrl = poster.getAvatar();

		// On Wi-Fi the avatar is dropped only when avatars are switched off; off Wi-Fi it is also
		// dropped when the save-flow preference is on.
		if (NetworkUtil2.isWifiConnected(context)) {
			if (!AppPreferences.getInstance(context).isAvatarOn()) {
				avatarUrl = null;
			}
		} else {
			if (AppPreferences.getInstance(context).isSaveFlow() || !AppPreferences.getInstance(context).isAvatarOn()) {
				avatarUrl = null;
			}
		}

		DospyUser currentUser = DospyApplication.getInstance().getUser();
		// 链接、视频与表情标签在这里转成 url:// 与 video:// 链接和表情图片, 图片由 linkImages 处理
		String postContent = TextUtils.isEmpty(post.getContent()) ? "" : convertStickerTags(convertVideoTags(convertUrlTags(post.getContent()), context));

		// A logged-in user viewing someone else's post gets the loaded poster template, with the
		// poster's uid as its second slot; the user's own posts, and every post when nobody is
		// logged in, get postItemFormat with the edit link.
		if ( currentUser != null && !TextUtils.equals(currentUser.getUserId(), poster.getUid())
				) {
			String avatarStyle = TextUtils.htmlEncode("background-image:url('" + avatarUrl + "');");
			// The template is reloaded from assets on every call and kept in the static field.
			posterTemplate = TemplateLoader.loadTemplate("forum/forum_poster.xml", context);
			// Post dates are multiplied by 1000L to turn seconds into milliseconds; the long
			// literal keeps the product in long arithmetic.
			String result = String.format(posterTemplate, quoteUrl, poster.getUid(),
					TextUtils.htmlEncode(String.valueOf(poster.getUserName())), avatarStyle, post.getLou() + "楼",
					TimeFormatUtil.formatTime(post.getPostDate() * 1000L, "yyyy/M/d HH:mm"), linkImages(postContent, siblingIndex));
			builder.append(result);
		}else{
			String avatarStyle = TextUtils.htmlEncode("background-image:url('" + avatarUrl + "');");
			String result = String.format(postItemFormat,editUrl, quoteUrl,
					TextUtils.htmlEncode(String.valueOf(poster.getUserName())), avatarStyle, post.getLou() + "楼",
					TimeFormatUtil.formatTime(post.getPostDate() * 1000L, "yyyy/M/d HH:mm"), linkImages(postContent, siblingIndex));
			builder.append(result);
		}

		return builder.toString();
	}

	public static String applyNoPicMode(String processedData) {
		// Runs only when the no-picture preference is set; otherwise the input comes back
		// unchanged.
		if (PreferenceHelper.getInstance(appContext).getBoolean2("is_no_pic_selected", false)) {
			processedData = StringUtils.normalizeAvatarTags(processedData);
			ArrayList<String> avatarTags = StringUtils.findAvatarTags(processedData);
			// Each avatar tag found is replaced with one pointing at the bundled default icon;
			// String.replace changes every identical copy at once.
			for (int x = 0; x < avatarTags.size(); x++) {
				String src = " class=\"avt\" style=\"background-image:url" +
						"('file:///android_asset/images/dospy_defaule_icon.png');\"" +
						">";
				processedData = processedData.replace(avatarTags.get(x), src);
			}
			ArrayList<String> emptyTags = StringUtils.findEmptyTags(processedData);
			for (int x = 0; x < emptyTags.size(); x++) {
				processedData = processedData.replace(emptyTags.get(x), "");
			}
			// If stripping left the page starting with a bare "/>", that fragment is swapped for
			// the doctype and head opening.
			if (processedData.startsWith("/>")) {
				processedData = processedData.replaceFirst("/>", "<!DOCTYPE HTML>\n" +
						"<html>\n" +
						"<head>\n" +
						"\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
						"\t<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\"/>");
			}
		}
		return processedData;
	}

	private static String linkImages(String postMessage, int siblingIndex) {
		if (TextUtils.isEmpty(postMessage))
			return "";
		return postMessage.replaceAll("\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href=\"image://[image]" + siblingIndex + ",$1\"><img src='file:///android_asset/images/news_detail_default_image.png' data-original='$1' style= 'max-width:100%'/></a>");
	}

	/**
	 * Returns "" when the asset cannot be opened or read; the stream is closed in finally on every
	 * path.
	 */
	public static String readAssetText(Context context, String filename) {
		InputStream inputStream = null;
		String fileContent = "";
		try {
			inputStream = context.getAssets().open(filename);

			// Read file in bytes
			int lenght = inputStream.available();
			// The buffer is sized from available() and filled with a single read, then decoded as
			// UTF-8.
			byte[] buffer = new byte[lenght];

			int read = inputStream.read(buffer);
			if (read == -1)
				return "";

			// Convert to strings
			fileContent = EncodingUtils.getString(buffer,
					"UTF-8");

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return fileContent;
	}

	public static String formatContentWithIndex(String postMessage, int siblingIndex, Context context) {
		if (TextUtils.isEmpty(postMessage))
			return "";

		// videoLinksToImages must run before convertVideoTags, or picture-valued video tags would
		// already have become video links; images come last so the rewritten [image] tags get the
		// display-mode handling.
		String post = convertUrlTags(postMessage);
		// turn video tags pointing at an image into image tags
		post = videoLinksToImages(post);
		// rich media support here
		post = convertVideoTags(post, context);
		// apply the image display mode
		post = convertImageTagsWithIndex(post, siblingIndex, context);
		return post;
	}

	public static String formatContent(String postMessage, Context context) {
		if (TextUtils.isEmpty(postMessage))
			return "";

		// No video conversion happens here, and image links carry no sibling index.
		String post = convertUrlTags(postMessage);
		post = convertImageTags(post, context);
		return post;
	}


	private static String convertUrlTags(String post) {
		post = post.replaceAll(caseInsensitiveFlag + "\\[url\\](http[^\\[|\\]]+)\\[/url\\]", "<a href=\"url://[url]$1\">$1</a>");
		// The lazy label match keeps several tags on one line separate, and since '.' does not
		// match newlines, a label spanning lines is left unconverted.
		post = post.replaceAll(caseInsensitiveFlag + "\\[url=(http[^\\[|\\]]+)\\]\\s*(.+?)\\s*\\[/url\\]", "<a href=\"url://[url]$1\">$2</a>");

		return post;
	}

	private static String localizeStickers(String post) {
		// The pattern must match the tags convertStickerTags emits character for character,
		// spacing included.
		Matcher stickerTagMatcher = Pattern.compile("<img src='(http\\S+)' style= 'max-width:100%' >").matcher(post);
		try {
			while (stickerTagMatcher.find()) {
				String tag = stickerTagMatcher.group();
				String emotionUrl = stickerTagMatcher.group(1);
				String emotionId = emotionUrl.substring(emotionUrl.lastIndexOf("s:") + "s:".length());
				String localEmotionUrl = EmotionMap.getEmotionPath(emotionId);
				if (localEmotionUrl != null)
					post = post.replace(tag, "<img src='file:///android_asset/" + localEmotionUrl + "' style= 'max-width:100%' >");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the whole post and returns an empty string, not the partly
			// converted text.
			return "";
		}
		return post;
	}

	public static SpannableString buildEmojiSpans(String content){
		SpannableString spanText = new SpannableString(content);
		// Without "[s:" anywhere, the text is returned with no spans.
		if (content.contains("[s:")) {
			// Every bracketed run is tried, not only stickers; for "[abc]", lastIndexOf returns -1
			// and the id becomes "bc", which gets a span only if that id maps to an asset.
			Matcher tagMatcher = Pattern.compile("\\[(.+?)\\]").matcher(content);
			try {
				while (tagMatcher.find()) {
					tagMatcher.group();
					String emotionUrl = tagMatcher.group(1);
					String emotionId = emotionUrl.substring(emotionUrl.lastIndexOf("s:") + "s:".length());
					String localEmotionUrl = EmotionMap.getEmotionPath(emotionId);
					if (localEmotionUrl == null)
						continue;

					InputStream inputStream;
					Drawable drawable = null;
					try {
						inputStream = DospyApplication.getInstance().getAssets().open(localEmotionUrl);
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						Bitmap[] frames = new Bitmap[1];
						frames[0] = ImageUtil.scaleBitmap(bitmap, 55);
						// The unscaled bitmap is recycled once the scaled copy exists; only the
						// copy is wrapped in the drawable.
						bitmap.recycle();
						drawable = new BitmapDrawable(frames[0]);
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (drawable == null)
						continue;
					// Bounds are a fixed 80 by 76 whatever the bitmap size.
					drawable.setBounds(0, 0, 80, 76);
					ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
					// The span covers the whole tag, start inclusive and end exclusive, so the
					// image is drawn in place of the tag text.
					spanText.setSpan(span, tagMatcher.start(), tagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return spanText;
	}

	private static String convertStickerTags(String postMessage) {
		String post = postMessage.replaceAll(caseInsensitiveFlag + "\\[s:(.*?)\\]", "<img src='http://s:$1' style= 'max-width:100%' >");
		post = post.replaceAll(caseInsensitiveFlag + "\\[s:(.*?)\\]", "<img src='http://s:$1' style= 'max-width:100%' >");
		post = post.replaceAll(caseInsensitiveFlag + "\\[s:(.*?)\\]", "<img src='http://s:$1' style= 'max-width:100%' >");
		post = post.replaceAll(caseInsensitiveFlag + "\\[s:(.*?)\\]", "<img src='http://s:$1' style= 'max-width:100%' >");
		return localizeStickers(post);
	}

	private static String convertImageTagsWithIndex(String postMessage, int siblingIndex, Context context) {
		String post = postMessage;
		// The general image preference applies unless the device is off Wi-Fi with save-flow on,
		// in which case the no-Wi-Fi preference decides; a type other than 0, 1 or 2 leaves
		// [image] tags untouched.
		int type = AppPreferences.getInstance(DospyApplication.getInstance()).getShowImageMethod();
		if (!NetworkUtil2.isWifiConnected(DospyApplication.getInstance())) {
			if (AppPreferences.getInstance(DospyApplication.getInstance()).isSaveFlow()) {
				type = AppPreferences.getInstance(DospyApplication.getInstance()).getNoWifiShowImage();
			}
		}
		switch (type) {
			// 不显示图片
			case 0:
				if (AppPreferences.getInstance(context).isNightMode()) {
					// night mode
					// 不加载
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' style= 'max-width:100%'></a>");
				} else {
					// The night and day branches emit identical markup, so a change must be made
					// in both to keep the modes alike.
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' style= 'max-width:100%'></a>");

				}
				break;
			// 省电模式
			case 1:
				if (AppPreferences.getInstance(context).isNightMode()) {
					// night mode
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\](http[^\\[|\\]]+)\\s*(.thumb_laohu[^\\[|\\]]+)\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' data-original='$1$2' style= 'max-width:100%' ></a>");
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' style= 'max-width:100%'></a>");
				} else {
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\](http[^\\[|\\]]+)\\s*(.thumb_laohu[^\\[|\\]]+)\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' data-original='$1$2' style= 'max-width:100%' ></a>");
					// Image tags without a thumbnail suffix that survive the first pass get the
					// placeholder only, with no data-original.
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png'  style= 'max-width:100%'></a>");
				}
				break;
			// 标准模式
			case 2:
				if (AppPreferences.getInstance(context).isNightMode()) {
					// night mode
					// 标准
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' data-original='$1' style= 'max-width:100%' ></a>");
				} else {
					// 标准
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]" + siblingIndex + ",$1'\"><img src='file:///android_asset/images/news_detail_default_image.png' data-original='$1' style= 'max-width:100%' ></a>");
				}
				break;
		}
		return post;
	}

	private static String convertImageTags(String postMessage, Context context) {
		String post = postMessage;
		int type = AppPreferences.getInstance(DospyApplication.getInstance()).getShowImageMethod();
		if (!NetworkUtil2.isWifiConnected(DospyApplication.getInstance())) {
			if (AppPreferences.getInstance(DospyApplication.getInstance()).isSaveFlow()) {
				type = AppPreferences.getInstance(DospyApplication.getInstance()).getNoWifiShowImage();
			}
		}
		switch (type) {
			// 不显示图片
			case 0:
				// Mode 0 shows the offline icon; the real URL stays only in the link.
				post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]$1'><img src='file:///android_asset/ic_offline_image.png' style= 'max-width:100%'></a>");
				break;
			// 省电模式
			case 1:
			// Modes 1 and 2 share a branch and put the real URL straight into src.
			case 2:
				if (AppPreferences.getInstance(context).isNightMode()) {
					// night mode
					// 省电，标准
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]$1'><img src='$1' style= 'max-width:100%' ></a>");
				} else {
					// 省电，标准
					post = post.replaceAll(caseInsensitiveFlag + "\\[image\\]\\s*(http[^\\[|\\]]+)\\s*\\[/image\\]", "<a href='image://[image]$1'><img src='$1' style= 'max-width:100%' ></a>");
				}
				break;
		}
		return post;
	}

	private static String convertVideoTags(String postMessage, Context context) {
		String post = postMessage;
		if (AppPreferences.getInstance(context).isNightMode()) {
			// The play icon differs only by night mode; the link keeps the video URL.
			post = post.replaceAll(caseInsensitiveFlag + "\\[video\\]\\s*(http[^\\[|\\]]+)\\s*\\[/video\\]", "<a href='video://[video]$1'><img src='file:///android_asset/images/video_night.png'></a>");
		} else {
			post = post.replaceAll(caseInsensitiveFlag + "\\[video\\]\\s*(http[^\\[|\\]]+)\\s*\\[/video\\]", "<a href='video://[video]$1'><img src='file:///android_asset/images/video.png'></a>");
		}
		return post;
	}

	public static String videoLinksToImages(String postMessage){
		return postMessage.replaceAll(caseInsensitiveFlag + "\\[video\\]\\s*(http[^\\[|\\]]+)\\s*(.jpg|.png|.jpeg)\\[/video\\]", "[image]$1.jpg[/image]");
	}

	private static boolean isMobileClient(Post post) {
		// The match is case-sensitive and true when any of the three substrings appears.
		return post.getFromClient().contains("android") || post.getFromClient().contains("ios") || post.getFromClient().contains("wp");
	}

	public static String buildMessageHtml(Message message) {
		StringBuilder builder = new StringBuilder();
		// getTime is parsed with Long.valueOf, which throws NumberFormatException on non-numeric
		// text; the encoded sender name fills the group-name span and the encoded summary fills
		// the link href.
		String result = String.format(upgradeMessageFormat,
				TimeFormatUtil.formatTime(Long.valueOf(message.getTime())),
				TextUtils.htmlEncode(String.valueOf(message.getFromName())),
				TextUtils.htmlEncode(String.valueOf(message.getSummary())));
		builder.append(result);
		return builder.toString();
	}
}
