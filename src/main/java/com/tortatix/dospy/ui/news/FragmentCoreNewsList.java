/*
 * Shows a paged news list, with top stories as an auto-scrolling slideshow header, and runs a
 * flag-gated update check. onResume calls loadNews, which signs the paging parameters and queues a
 * NEWS request; the success and failure callbacks route to handleNewsSuccess or handleNewsFailure.
 * A non-empty success replaces the list data and rebuilds the adapter. When top stories exist on
 * the first page, it also attaches the header and builds the slideshow dots, pages and pager.
 * Paging indices, list and topic data, mTopOffset and mCurrentIndex are package fields shared with
 * the listener and handler classes. The update check goes from a preference flag through
 * UpdateCheckTask and UpdateCheckThread to mUpgradeHandler.
 */
package com.tortatix.dospy.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.news.adapter.NewsListAdapter;
import com.tortatix.dospy.ui.news.bean.NewsItemBean;
import com.tortatix.dospy.ui.news.bean.NewsListBean;
import com.tortatix.dospy.ui.setting.update.UpdateInfo;
import com.tortatix.dospy.util.ImageOptions;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StreamUtil;
import com.tortatix.dospy.util.ToastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class FragmentCoreNewsList extends FragmentBase {
    public final String TAG = FragmentCoreNewsList.class.toString();

    /**
     * Shared with NewsRefreshListener, which moves it in steps of mChunkSize; loadNews sends it as
     * the startIndex parameter.
     */
    int mStartIndex = 0; //从0开始  第一次加载的值一定是0
    /**
     * Page step. loadNews sends start plus this value as the chunkSize parameter, so the first
     * request sends startIndex 0 and chunkSize 10.
     */
    int mChunkSize = 10;

    TextView mTopicTitleTv;

    PullToRefreshListView mNewsListView;
    private ActivityDospyCore mCoreActivity;

    private ViewPager mViewPager;//幻灯片语句
    private LinearLayout mIndicaterLayout;//显示幻灯片的点

    private NewsListAdapter mNewsAdapter;

    /**
     * Set from the response's next index on each non-empty success; this class only logs it.
     */
    private int mNextPage;

    private ImageView mErrorIv;

    /**
     * Read from the "is_no_pic_selected" preference in setupListView; when true, initTopicViews
     * loads no slideshow images.
     */
    private boolean isNoPicSelected;//是否是无图模式

    /**
     * Holds one dot per topic, rebuilt by createIndicators; updateIndicator indexes it by the real
     * topic position, not the virtual page.
     */
    private List<View> mIndicateDots;

    /**
     * Holds one ImageView per topic, which TopicPagerAdapter reuses for every virtual page that
     * maps to it.
     */
    ImageView[] mViewPagerItems;
    /**
     * Virtual slideshow page shared by the auto-scroll handler, the page-change listener and the
     * topic click listener; it is set to topic count × 500 when topics arrive.
     */
    int mCurrentIndex = 0;
    /**
     * Top stories for the slideshow; its size is the modulo base for every virtual-to-real page
     * mapping and sets the pager count.
     */
    List<NewsItemBean> mTopicNewsList = new ArrayList<NewsItemBean>();
    /**
     * Items of the current page, replaced rather than appended on each non-empty success; list
     * rows index into it.
     */
    List<NewsItemBean> mNewsList = new ArrayList<NewsItemBean>();

    /**
     * Added to the row position when a click is mapped to mNewsList: -1 while the slideshow header
     * is attached, otherwise 0.
     */
    int mTopOffset = 0;
    private View mHeaderView;

    /**
     * Filled by UpdateCheckThread, then read by UpdateResultHandler and UpdateLaunchThread.
     */
    UpdateInfo mUpdateInfo = new UpdateInfo();

    Handler mNoMoreHandler = new  NoMoreDataHandler(this);
    /**
     * Drives slideshow auto-advance with delayed what=0 messages; onDestroyView removes any
     * pending ones.
     */
    AutoScrollHandler mAutoScrollHandler = new AutoScrollHandler();

    Handler mUpgradeHandler = new UpdateResultHandler(this);

    private static final int FIRST_MODE = 0;
    private static final int SECOND_MODE = 1;
    private static final int THIRD_MODE = 2;
    private static final int FOURTH_MODE = 3;

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleView() {
        useCoreTitleViewMenuWithMore(getString(R.string.news_name));
        // The picture and font menu entries use the list listeners; the remaining six slots are
        // passed as null.
        setDropDownTextViewAndListener(getString(R.string.no_picture), new ListPictureClickListener(this), getString(R.string.dospy_big_font), new ListFontClickListener(this), null, null, null, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This cast requires the host to be ActivityDospyCore, whose menu is used when the header
        // pager is set up.
        mCoreActivity = (ActivityDospyCore) getActivity();
        View v = inflater.inflate(R.layout.fragment_core_news_layout, container, false);
        mNewsListView = (PullToRefreshListView) v.findViewById(R.id.core_news_listview);
        mErrorIv = (ImageView)v.findViewById(R.id.news_list_error_iv);

        // 添加头幻灯片
        mHeaderView = mActivity.getLayoutInflater().inflate(R.layout.fragment_core_news_topic_layout, null, false);
        mViewPager = (ViewPager) mHeaderView.findViewById(R.id.viewPager);
        // Registers the slideshow pager as ignored by the activity's menu, so horizontal swipes on
        // it go to the pager.
        mCoreActivity.getResideMenu().addIgnoredView(mViewPager);
        mIndicaterLayout = (LinearLayout) mHeaderView.findViewById(R.id.viewPager_indicater_linearlayout);
        mTopicTitleTv = (TextView)mHeaderView.findViewById(R.id.topic_news_item_textview);
        return v;
    }

    @Override
    public void onResume() {
        // The list reloads on every resume, using whatever mStartIndex the user last paged to.
        loadNews();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops pending auto-scroll messages so the handler no longer moves a pager whose view is
        // gone.
        mAutoScrollHandler.removeMessages(0);
        super.onDestroyView();
    }

    private void initTopicViews() {
        // Restarts the 5-second auto-advance. scheduleNext removes any earlier pending message
        // first, so repeated loads keep a single timer.
        mAutoScrollHandler.scheduleNext(5000);
        mViewPagerItems = new ImageView[mTopicNewsList.size()];
        for (int i = 0; i < mTopicNewsList.size(); i++) {
            ImageView image = new ImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundResource(R.drawable.dospy_topic_new_default_background);
            mViewPagerItems[i] = image;
            // In no-picture mode each page shows only its default background.
            if (!isNoPicSelected) {
                ImageLoader.getInstance().displayImage(mTopicNewsList.get(i).getTopImageUrl() , mViewPagerItems[i], ImageOptions.getDisplayOptions());
            }
            // Each page gets its own listener, but the listener reads mCurrentIndex, so it opens
            // whichever topic is current.
            mViewPagerItems[i].setOnClickListener(new TopicNewsClickListener(this));
        }
        mViewPager.setAdapter(new TopicPagerAdapter(this));
        // Starts at topic count × 250, for example page 1000 for 4 topics, well inside the
        // adapter's count × 1000 pages.
        mViewPager.setCurrentItem(mTopicNewsList.size() * 500 / 2, true);
        mViewPager.setOnPageChangeListener(new TopicPageChangeListener(this));
    }

    /**
     * 更改显示顶部幻灯片索引
     */
    void updateIndicator(int index) {
        // The index must be a real topic index below the topic count. The selected dot gets the
        // night background and every other dot gets the normal one.
        for (int i = 0; i < mTopicNewsList.size(); i++) {
            if (i == index) {
                mIndicateDots.get(i).setBackgroundResource(R.drawable.complete_bg_night);
            } else {
                mIndicateDots.get(i).setBackgroundResource(R.drawable.complete_bg);
            }
        }
    }

    /**
     * 创建显示幻灯片的点
     */
    private void createIndicators() {
        mIndicateDots = new ArrayList<View>();
        mIndicateDots.clear();
        // Old dots are removed from the layout so repeated first-page loads do not stack
        // indicators.
        if (null != mIndicaterLayout) {
            mIndicaterLayout.removeAllViews();
        }
        for (int i = 0; i < mTopicNewsList.size(); i++) {
            // Each dot is 15 × 15 pixels with 12 pixels of margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.gravity = Gravity.CENTER;
            lp.setMargins(12, 0, 12, 0);
            ImageView dot = new ImageView(mActivity);
            if (i == 1) {
                dot.setBackgroundResource(R.drawable.complete_bg);
            } else {
                dot.setBackgroundResource(R.drawable.complete_bg_night);
            }
            dot.setLayoutParams(lp);
            mIndicaterLayout.addView(dot);
            mIndicateDots.add(dot);
        }
    }

    final void loadNews() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startIndex", String.valueOf(mStartIndex));
        // The chunkSize parameter carries the end index, start plus chunk; for example, start 10
        // sends chunkSize 20.
        params.put("chunkSize", String.valueOf(mStartIndex + mChunkSize));
        Logger.debug(TAG, "mStartIndex:" + mStartIndex + "  mChunkSize + mStartIndex:" + (mChunkSize + mStartIndex));

        // Adds the user signing fields to the same map before the request is queued.
        RequestManager.getInstance(mActivity).signUserInfoParams(params);

        TypeToken<CommonDataBean<NewsListBean>> typeToken = new NewsListDataTypeToken(this);
        // Queues the request with this fragment as the listener and Parsing.NEWS as the type,
        // which the result handlers below switch on.
        addRequest(Parsing.NEWS, params, typeToken, this, true, 0);
    }

    private void setupListView() {
        // The no-picture preference is read again on each success, so the adapter and slideshow
        // follow the latest setting after a reload.
        isNoPicSelected = PreferenceHelper.getInstance(mActivity).getBoolean2("is_no_pic_selected", false);
        // A new adapter is built around the current mNewsList on every non-empty success.
        mNewsAdapter = new NewsListAdapter(mActivity, mNewsList, !isNoPicSelected);
        mNewsListView.getRefreshableView().setAdapter(mNewsAdapter);
        // BOTH enables pull-down and pull-up, which NewsRefreshListener turns into previous and
        // next page.
        mNewsListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsListView.setOnRefreshListener(new NewsRefreshListener(this));
        mNewsListView.setOnItemClickListener(new NewsItemClickListener(this));
        mErrorIv.setOnClickListener(new ListRetryClickListener(this));
        ImageOptions.applyScrollListener(mNewsListView.getRefreshableView());
    }

    @Override
    protected void updateViewForSuccess(Parsing parsingType, Object data, String debugMessage) {
        switch (parsingType) {
            case NEWS:
                // The refresh indicator is stopped before the data is examined, so it also ends
                // when the page comes back empty.
                mNewsListView.onRefreshComplete();
                // The cast is unchecked; for NEWS the data must be a NewsListBean or null.
                NewsListBean response = (NewsListBean)data;
                handleNewsSuccess(parsingType, response, debugMessage);

                Logger.debug(TAG, "response:" + "response" + response);
                break;
            default:
                break;
        }
        super.updateViewForSuccess(parsingType, data, debugMessage);
    }

    @Override
    protected void updateViewForFailed(Parsing parsingType, String reasonMessage) {
        handleNewsFailure(parsingType, reasonMessage);
        super.updateViewForFailed(parsingType, reasonMessage);
    }

    @Override
    public void onFailed(Parsing parsingType, String reasonMessage) {
        // Both failure callbacks route to the same handler, so either path shows the error image
        // and a toast.
        handleNewsFailure(parsingType, reasonMessage);
        super.onFailed(parsingType, reasonMessage);
    }

    private void handleNewsSuccess(Parsing parsingType, NewsListBean response, String debugMessage) {
        switch (parsingType){
            case NEWS:
                // A null response or an empty news list leaves the current list as it is and only
                // sets the error image as the list's empty view.
                if (null == response ||  0 == response.getNews().size()) {
                    mNewsListView.getRefreshableView().setEmptyView(mErrorIv);
                } else {
                    mErrorIv.setVisibility(View.GONE);
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNextPage = response.getNextIndex();
                    Logger.debug(TAG, "mNextPage:" + mNextPage);
                    mNewsListView.onRefreshComplete();
                    Logger.debug(TAG, "processForSuccess 请求网络成功");
                    // The page replaces mNewsList outright; setupListView then wraps it in a fresh
                    // adapter.
                    mNewsList = response.getNews();
                    Logger.debug(TAG, "mNewsList:" + mNewsList.toString() + " mNewsList.size:" + mNewsList.size());
                    setupListView();

                    // The slideshow is built only for the first page (mStartIndex 0) with a
                    // non-empty top list; other pages take the else branch.
                    if (null != response.getTop() && mStartIndex == 0 && response.getTop().size() != 0) {
                        // Removing before adding keeps the header from being attached twice across
                        // reloads.
                        mNewsListView.getRefreshableView().removeHeaderView(mHeaderView);
                        mNewsListView.getRefreshableView().addHeaderView(mHeaderView, null, true);
                        // The header shifts row positions by one more, which NewsItemClickListener
                        // offsets with this -1.
                        mTopOffset = -1;
                        mTopicNewsList.clear();
                        mTopicNewsList = response.getTop();
                        // Auto-scroll starts from count × 500 out of count × 1000 virtual pages;
                        // for example, 3 topics gives 1500.
                        mCurrentIndex = mTopicNewsList.size() * 500;
                        Logger.debug(TAG, "mTopicNewsList:" + mTopicNewsList.toString() + " mTopicNewsList.size:" + mTopicNewsList.size());
                        // Dots must exist before initTopicViews installs the page listener,
                        // because that listener calls updateIndicator on them.
                        createIndicators();
                        initTopicViews();
                    } else {
                        // The header is removed only when the list reports exactly 2 headers;
                        // mTopOffset goes back to 0 in either case.
                        if (mNewsListView.getRefreshableView().getHeaderViewsCount() == 2) {
                            mNewsListView.getRefreshableView().removeHeaderView(mHeaderView);
                        }
                        mTopOffset = 0;
                    }
                }

                // Checked on every NEWS success, empty or not. The flag is cleared before the task
                // starts, so each time it is set, only one check runs.
                if(PreferenceHelper.getInstance(mActivity).getBoolean2("is_to_check_update", false)) {
                    PreferenceHelper.getInstance(mActivity).putBoolean("is_to_check_update", false);
                    new UpdateCheckTask().execute(0);
                }
                break;
            default:
                break;
        }
    }

    private void handleNewsFailure(Parsing parsingType, String reasonMessage) {
        Context context = mActivity;
        switch (parsingType){
            case NEWS:
                // Stops the refresh indicator, swaps the list for the error image and toasts the
                // server's reason.
                mNewsListView.onRefreshComplete();
                mErrorIv.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
                ToastManager.getInstance(context).show(reasonMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 打开升级更新的url
     *
     */
    protected void openUpdateUrl()
    {
        // Opening the URL runs on its own thread; UpdateDownloadTask calls this method from its
        // background thread.
        new UpdateLaunchThread(this).start();
    }

    /**
     * 安装新版本
     *
     */
    protected void installApk(File file)
    {
        // An ACTION_VIEW intent with the package-archive MIME type asks the system to open the
        // file for installation.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 获取版本号
     *
     * @return当前应用的版本号
     */
    private String getVersionName() throws Exception
    {

        // 获取packagemanager的实例
        PackageManager packageManager = mActivity.getPackageManager();

        // Flag 0 requests basic package info; the caller compares versionName as a plain string
        // with the server's version.
        PackageInfo packInfo = packageManager.getPackageInfo(mActivity.getPackageName(),
                0);
        return packInfo.versionName;
    }

    /**
     * 解析升级信息JSON
     */
    public static UpdateInfo parseUpdateInfo(InputStream inputStream) throws Exception
    {

        // The body must be JSON whose "result" value is parsed again as an object holding version,
        // url, description and forceupdate. A missing key makes getString throw.
        String data = StreamUtil.readString(inputStream, "utf-8");
        JSONObject jsonObject = new JSONObject(data);
        data = jsonObject.getString("result");
        jsonObject = new JSONObject(data);
        String version = jsonObject.getString("version");
        String url = jsonObject.getString("url");
        String description = jsonObject.getString("description");
        String forceUpdate = jsonObject.getString("forceupdate");
        UpdateInfo info = new UpdateInfo();
        info.setVersion(version);
        info.setUrl(url);
        info.setDescription(description);
        info.setForceUpdate(forceUpdate);
        return info;
    }

    public File downloadFile(String path, String newFileName) throws Exception
    {
        // Returns null without any network access when external storage is not mounted.
        File file = null;
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, to 5000 ms; reads keep the connection's default.
            conn.setConnectTimeout(5000);
            InputStream is = conn.getInputStream();
            // 更改file的路径
            file = new File(Environment.getExternalStorageDirectory(), newFileName);

            FileOutputStream fos = null;
            BufferedInputStream bis = new BufferedInputStream(is);
            try
            {
                fos = new FileOutputStream(file);
                // Copies in 1024-byte blocks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, len);
                }
            } finally
            {
                // The file stream, the buffered input and the connection are closed even when the
                // copy throws.
                if (fos != null)
                {
                    fos.close();
                }
                bis.close();
                conn.disconnect();
            }

            // 监测文件类型
            if (newFileName.contains(".apk"))
            {
                // 安装新版本
                installApk(file);
            }
        }
        return file;
    }

    /**
     * Downloads the update info to external storage and parses it. It posts what=0 to
     * mUpgradeHandler when the server version string differs from the installed one, and what=1 on
     * any exception.
     */
    public class UpdateCheckThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // 获取UpdateInfo对象
                String mNewsUpdateAddress = "http://download.news-app.example/client/app_android_update.html";
                // When storage is not mounted the file is null, so the FileInputStream constructor
                // throws and the catch reports what=1.
                File file = downloadFile(mNewsUpdateAddress, "updateInfo.html");
                InputStream fis = new FileInputStream(file);
                mUpdateInfo = parseUpdateInfo(fis);
                // 校验版本
                String newVersion = mUpdateInfo.getVersion();
                String version = getVersionName();
                // The versions are compared only for string equality; equal strings post nothing.
                if (!newVersion.equals(version))
                {
                    Message message = new Message();
                    message.what = 0;
                    mUpgradeHandler.sendMessage(message);
                }

            } catch (Exception e)
            {
                Message message = new Message();
                message.what = 1;
                mUpgradeHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs openUpdateUrl from a background thread; onPostExecute adds nothing.
     */
    class UpdateDownloadTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object... params)
        {
            openUpdateUrl();
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
        }
    }

    private class UpdateCheckTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object... params)
        {
            // run() is called directly, so the check executes on this task's worker thread rather
            // than on a new thread.
            new UpdateCheckThread().run();
            return null;
        };

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
        }
    };

    /**
     * Advances the slideshow one page per message and reschedules itself, keeping at most one
     * pending what=0 message.
     */
    class AutoScrollHandler extends Handler {
        private AutoScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // The next step is queued before the page moves, so the loop continues on each
            // message.
            scheduleNext(5000);
            // When the index reaches count × 1000 it resets to count × 500; for example, with 2
            // topics, 2000 resets to 1000.
            if (mCurrentIndex == (mTopicNewsList.size() * 1000)) {
                mCurrentIndex = mTopicNewsList.size() * 500;
            } else {
                ++mCurrentIndex;
            }
            mViewPager.setCurrentItem(mCurrentIndex, true);
        }

        public void scheduleNext(long delayMillis) {
            // Removing what=0 first means that calls from initTopicViews and the page listener
            // never leave two timers running.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
