/*
 * Turns one news detail into a full HTML page by filling placeholders in an HTML template read
 * from the app's assets. The constructor picks the big or small template file and loads it at
 * once, so getHtml can be called right after construction. Each call starts again from the stored
 * template text. When the no-picture preference is on, image tags found in the filled page are cut
 * out and remembered in imageUrls.
 */
package com.tortatix.dospy.ui.news;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dospy.ui.news.bean.NewsDetailBean;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class NewsDetailTemplate {

    private static final String TAG = NewsDetailTemplate.class.getSimpleName();

    private boolean bigTemplate = false;
    private NewsDetailBean newsDetail;
    private Context context;

    /**
     * Per instance: the template this instance loaded, big or small, is the one buildHtml
     * fills.
     */
    private String templateHtml;

    /**
     * Tags found by the most recent buildHtml that ran the image strip. Left as it was when the
     * preference is off.
     */
    private List<String> imageUrls;

    NewsDetailTemplate(Context context, NewsDetailBean newsDetail, boolean bigTemplate) {
        this.context = context;
        this.newsDetail = newsDetail;
        this.bigTemplate = bigTemplate;
        loadTemplate();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On an
     * IOException templateHtml keeps its earlier value, which is null on the first load, and
     * buildHtml needs it non-null.
     */
    public void loadTemplate() {
        InputStream inputStream = null;
        try {
            if (bigTemplate) {
                inputStream = context.getAssets().open("news/newsDetailBig.html");
            } else {
                inputStream = context.getAssets().open("news/newsDetailSmall.html");
            }

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            templateHtml = EncodingUtils.getString(buffer, "UTF-8");

            if (!TextUtils.isEmpty(templateHtml)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }

    }


    /**
     * Reads the value as epoch milliseconds and formats it in the default time zone, dropping the
     * time of day, so two times on the same day give the same text.
     */
    private String formatDate(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(date));
    }

    public String getHtml() {
        return buildHtml();
    }

    private String buildHtml() {
        String forumTemplate = templateHtml;
        // String.replace swaps every occurrence and throws on a null replacement, so title, from
        // and content must be set. templateHtml itself is not changed by these calls.
        forumTemplate = forumTemplate.replace("[WMDetailNewsTitle]", newsDetail.getTitle());
        forumTemplate = forumTemplate.replace("[WMDetailNewsTime]", formatDate(newsDetail.getTrueTime()));
        forumTemplate = forumTemplate.replace("[WMDetailNewsFrom]", newsDetail.getFrom());
        forumTemplate = forumTemplate.replace("[WMDetailNewsText]", newsDetail.getContent());
        Logger.debug(TAG, "forumTemplate1:" + forumTemplate);
        // The preference defaults to true, so images are stripped when the key was never saved.
        if (PreferenceHelper.getInstance(context).getBoolean2("is_no_pic_selected", true)) {
            imageUrls = StringUtils.findImageTags(forumTemplate);
            Logger.debug(TAG, "stringList:" + imageUrls.toString());

            // Replacing a tag also removes its duplicates, so a later equal entry in the list
            // matches nothing.
            for (int i = 0; i < imageUrls.size(); i++) {
                forumTemplate = forumTemplate.replace(imageUrls.get(i), "");
                Logger.debug(TAG, "forumTemplate2:" + forumTemplate);

            }

        }
        Logger.debug(TAG, "forumTemplate3:" + forumTemplate);
        return forumTemplate;
    }
}
