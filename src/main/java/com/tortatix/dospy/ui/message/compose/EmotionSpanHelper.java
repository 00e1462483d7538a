/*
 * Replaces emotion codes in text with inline images. buildEmotionText compiles the pattern, wraps
 * the text in a SpannableString and runs applyEmotionSpans from offset 0; each match that
 * EmotionMap maps to a file is decoded from the assets emotions folder, compressed and set as a
 * bottom-aligned ImageSpan over the matched characters. Any exception stops the pass and is only
 * logged, so the string comes back with the spans set so far.
 */
package com.tortatix.dospy.ui.message.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.tortatix.dospy.util.EmotionMap;
import com.tortatix.dospy.util.ImageUtil;
import com.tortatix.dospy.util.Logger;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionSpanHelper {

	public static void applyEmotionSpans(Context context, SpannableString spannableString,
			Pattern sinaPatten, int start) throws Exception {
		Matcher matcher = sinaPatten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			if (EmotionMap.getYctEmotion(key) == null) {
				continue;
			}
			InputStream is = context.getAssets().open(
					"emotions/" + EmotionMap.getYctEmotion(key));
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			Bitmap compressed = ImageUtil.compressBitmap(bitmap, 55);
			bitmap.recycle();
			bitmap = compressed;

			Drawable drawable = new BitmapDrawable(bitmap);

			is.close();
			assert drawable != null;
			// Bounds are a fixed 100x100 pixels whatever the text size.
			drawable.setBounds(0, 0, 100, 100);
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

			int k = matcher.start();
			int end = k + key.length();
			spannableString.setSpan(span, matcher.start(), end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The remaining emotions are handled by a recursive call and this loop then stops;
			// that call rescans from the start and skips matches before end, so matches at 2..8
			// and 10..16 are spanned at depth one and depth two.
			if (end < spannableString.length()) {
				applyEmotionSpans(context, spannableString, sinaPatten, end);
			}
			break;
		}
	}

	public static SpannableString buildEmotionText(Context context, String source,
			String emotionPattern) {
		SpannableString spannableString = new SpannableString(source);
		Pattern sinaPatten = Pattern.compile(emotionPattern);
		try {
			applyEmotionSpans(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			Logger.info("dealExpression", e.getMessage());
		}
		return spannableString;
	}

}
