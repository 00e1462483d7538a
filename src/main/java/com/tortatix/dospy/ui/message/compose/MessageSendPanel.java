/*
 * Runs the lower part of the message compose screen: the emotion pager with its tab and page
 * indicator, the camera and album buttons, and the attachment list, alongside the title and
 * content fields. The constructor wires every view and listener once, and the listener classes in
 * this package then read and write its package-private fields such as emotionPanel, photoFile,
 * albumOpening and emotionCategory directly. A camera or album launch stores its target in
 * photoFile, after which the host's onActivityResult must pass request code 7 or 8 to
 * pickResultPath to get a file path back. The attachment list is the same instance AttachAdapter2
 * shows, and the add and remove methods here refresh the adapter after each change.
 */
package com.tortatix.dospy.ui.message.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.adapter.ViewPagerAdapter;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.ui.message.FragmentMessageSend;
import com.tortatix.dospy.ui.post.FragmentEmotionPage;
import com.tortatix.dospy.ui.post.FragmentEmotionTextPage;
import com.tortatix.dospy.util.BitmapUtils;
import com.tortatix.dospy.util.Constants;
import com.tortatix.dospy.util.EmotionMap;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.view.ViewSwitcherHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageSendPanel {
	private static final String LOG_TAG = MessageSendPanel.class
			.getSimpleName();

	// common
	InputMethodManager inputMethodManager;
	protected boolean disabled = false;
	FragmentActivity activity;

	// post title
	EditText titleEdit;

	// post content
	EditText contentEdit;

	// bottom panel
	private View footerBottom;
	private ImageView emotionButton, photoButton, albumButton;
	LinearLayout emotionPanel;

	public final static int CATEGORY_DEFAULT = 0, CATEGORY_TEXT = 1;
	/**
	 * Picks which EmotionMap key set fills the pager; EmotionTabListener resets it and calls
	 * setupEmotionPager to rebuild.
	 */
	int emotionCategory = CATEGORY_TEXT;
	private ViewPager emotionPager;
	private ViewPagerAdapter emotionAdapter;

	// image grid view
	private LinearLayout pictureLayout;
	private ListView attachList;

	private AttachAdapter2 attachAdapter;

	/**
	 * Target file of the pending camera or album pick, set by CameraClickListener,
	 * AlbumClickListener or setPhotoFile and read by pickResultPath, so it must be set before a
	 * result arrives.
	 */
	File photoFile;

	private FragmentMessageSend sendFragment;
	// files selected for upload

	private List<Attach> attachments = new ArrayList<Attach>();

	// viewpager switcher
	ViewSwitcherHelper switcher;

	// tabs
	TextView firstTab;
	private TextView secondTab, thirdTab, fourthTab;

	private ViewGroup container;

	/**
	 * Raised by AlbumClickListener before the album starts and lowered only through
	 * setAlbumOpening; while raised, album taps just show a toast.
	 */
	boolean albumOpening = false;

	/**
	 * Emotions shown per pager page; setupEmotionPager rounds the page count up.
	 */
	public final static int PAGE_SIZE = 15;

	/**
	 * Pixel length that decodeSampledImage samples a picked image's longer side towards.
	 */
	private static int MAX_IMAGE_SIZE = 1280;

	/**
	 * The activity is taken from the fragment here, so the fragment must already be attached;
	 * emitText becomes the title field and content the body field.
	 */
	public MessageSendPanel(FragmentMessageSend sendFragment, EditText content,
			EditText emitText, ViewGroup containerView, View view) {
		this.sendFragment = sendFragment;
		activity = sendFragment.getActivity();
		contentEdit = content;
		titleEdit = emitText;
		container = containerView;
		this.initViews(view);
	}

	private void initViews(View view) {

		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		footerBottom = view.findViewById(R.id.post_footer_bottom);
		emotionButton = (ImageView) view.findViewById(R.id.iv_emotion);
		photoButton = (ImageView) view.findViewById(R.id.iv_photo);
		// The camera and album buttons are hidden but still get their listeners below.
		photoButton.setVisibility(View.GONE);

		albumButton = (ImageView) view.findViewById(R.id.iv_album);
		albumButton.setVisibility(View.GONE);

		emotionPanel = (LinearLayout) view.findViewById(R.id.layout_emotion);

		emotionButton.setOnClickListener(new PanelToggleListener(this));
		photoButton.setOnClickListener(new CameraClickListener(this));
		albumButton.setOnClickListener(new AlbumClickListener(this));
		initEmotionPanel(view);
		initAttachList(view);

		titleEdit.setOnFocusChangeListener(new TitleFocusListener(this));
		contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));

		titleEdit.setOnClickListener(new TitleClickListener(this));
		contentEdit.setOnClickListener(new ContentClickListener(this));

		contentEdit.addTextChangedListener(new EmojiInputWatcher(this));
		titleEdit.addTextChangedListener(new EmojiInputWatcherAlt(this));
	}

	public void showEmotionPanel(boolean toShow) {
		emotionPanel.setVisibility(toShow ? View.VISIBLE : View.GONE);
	}

	public boolean isEmotionPanelVisible() {
		return emotionPanel.getVisibility() == View.VISIBLE;
	}

	private void scheduleShowKeyboard() {
		// show keyboard a little later
		Timer timer = new Timer();
		TimerTask task = new ShowKeyboardTask(this);
		timer.schedule(task, 500);
	}

	/**
	 * The switcher is created before setupEmotionPager runs because that method sets its indicator
	 * count.
	 */
	private void initEmotionPanel(View view) {
		emotionPager = (ViewPager) view.findViewById(R.id.viewpager_emotion);
		final ViewGroup tip = (ViewGroup) view.findViewById(R.id.pager_position);
		switcher = new ViewSwitcherHelper(activity, tip);

		firstTab = (TextView) view.findViewById(R.id.iv_emotion_1);

		selectTab(firstTab);

		firstTab.setOnClickListener(new EmotionTabListener(this));

		setupEmotionPager();
	}

	/**
	 * Resets firstTab to the normal look and then styles tab as pressed, so calling it with
	 * firstTab leaves that tab pressed.
	 */
	void selectTab(TextView tab) {
		firstTab.setBackgroundResource(R.drawable.emotion_icon_normal);
		firstTab.setTextColor(activity.getResources().getColor(
				R.color.emotion_normal_color));

		tab.setBackgroundResource(R.drawable.emotion_icon_press);
		tab.setTextColor(activity.getResources().getColor(R.color.size_color));
	}

	private void initAttachList(View view) {
		pictureLayout = (LinearLayout) view.findViewById(R.id.layout_picture);
		attachList = (ListView)view.findViewById(R.id.publish_post_listview);
		attachAdapter = new AttachAdapter2(sendFragment, attachments);
		attachList.setAdapter(attachAdapter);
	}

	final void setupEmotionPager() {
		int total = EmotionMap.getEmotionKeys(emotionCategory).size();
		// Page count is rounded up: 31 keys give 31 / 15 = 2 plus 1 for the remainder, so 3 pages;
		// 30 keys give exactly 2, and no keys give 0.
		int count = total / PAGE_SIZE + (total % PAGE_SIZE > 0 ? 1 : 0);

		// Category 4 gets a single FragmentEmotionTextPage with the indicator hidden; any other
		// category is split into count FragmentEmotionPage pages.
		if (emotionCategory == 4) {
			emotionAdapter = new ViewPagerAdapter(activity,
					activity.getSupportFragmentManager(),
					FragmentEmotionTextPage.class, sendFragment);
			emotionAdapter.putExtra("category", emotionCategory);
			emotionAdapter.setCount(1);
			switcher.setViewSwitcherTip(1, 0);
			switcher.showSwitcherTip(false);
		} else {
			emotionAdapter = new ViewPagerAdapter(activity,
					activity.getSupportFragmentManager(),
					FragmentEmotionPage.class, sendFragment);
			emotionAdapter.putExtra("category", emotionCategory);
			emotionAdapter.setCount(count);
			switcher.setViewSwitcherTip(count, 0);
			switcher.showSwitcherTip(true);
		}

		// A new adapter and page listener replace the old ones on every call, and the pager goes
		// back to its first page.
		emotionPager.setAdapter(emotionAdapter);
		emotionPager.setOffscreenPageLimit(1);
		emotionPager.setCurrentItem(0);
		emotionPager.setOnPageChangeListener(new EmotionPageListener(this));
	}
	
	/**
	 * Names the file by the current time in whole seconds, so 12345678 ms gives 12345.jpg, and two
	 * calls within one second return the same path.
	 */
	final String buildPhotoPath() {
		long timestamp = System.currentTimeMillis();
		String name = timestamp / 1000 + ".jpg";
		return Constants.CACHE_PATH_PREFIX + name;
	}

	public File getPhotoFile() {
		return photoFile;
	}

	public void setPhotoFile(String path) {
		this.photoFile = new File(path);
	}

	public void refreshAttachments() {
		attachAdapter.notifyDataSetChanged();
	}

	public void addAttachments(List<Attach> list) {
		attachments.addAll(list);
		attachAdapter.notifyDataSetChanged();
		setAttachListVisible(true);
	}

	public void setAttachListVisible(boolean visible) {
		pictureLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEmotionPanelVisible(boolean visible) {
		emotionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * ArrayList.remove throws on an index outside the list; when the last entry goes, the
	 * attachment area is hidden.
	 */
	public void removeAttachment(int index) {
		attachments.remove(index);
		attachAdapter.notifyDataSetChanged();
		if (attachments.size() <= 0) {
			setAttachListVisible(false);
		}
	}

	public List<Attach> getAttachments() {
		return this.attachments;
	}

	// notice: this function should be called in activity.onActivityResult()
	public String pickResultPath(int requestCode, Uri uri) {
		// Returns null for any other request code, for a camera result with no photoFile, and when
		// any step throws, as every exception is swallowed.
		String source = null;
		Bitmap bitmap = null;
		switch (requestCode) {
			case 7 :
				if (photoFile != null) {
					try {
						String path = photoFile.getAbsolutePath();
						ExifInterface cameraExif = BitmapUtils.getExifInterface(path);
						// rotate native pictures
						int orientation = BitmapUtils.getExifRotation(path);
						bitmap = decodeSampledImage(Uri.fromFile(photoFile));
						bitmap = BitmapUtils.rotateBitmap(orientation, bitmap);
						BitmapUtils.writeOrientation(cameraExif, path);
						// The camera result's path is photoFile itself; the rotated bitmap stays
						// local to this method.
						source = photoFile.getAbsolutePath();
					} catch (Exception e) {
					}
				}
				break;
			case 8 :
				LogUtils.d(LOG_TAG, "get image from album, path:" + uri);
				try {
					// A null from decodeSampledImage makes saveBitmapToUri throw on the bitmap,
					// which the catch turns into a null result.
					bitmap = decodeSampledImage(uri);
					// The sampled decode is saved as JPEG quality 80 into photoFile, and the
					// album image at uri is left as it is.
					source = saveBitmapToUri(bitmap, Uri.fromFile(photoFile));
				} catch (Exception e) {
				}
				break;
			default :
				break;
		}
		return source;
	}

	/**
	 * Decodes in two passes, first only the bounds and then the pixels with inSampleSize; the
	 * stream is opened twice because the first decode consumes it. A FileNotFoundException or
	 * IOException is logged and yields null.
	 */
	private Bitmap decodeSampledImage(Uri selectedImage) {

		try {
			InputStream is = activity.getContentResolver().openInputStream(
					selectedImage);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			int scale = 1;
			if (options.outHeight > MAX_IMAGE_SIZE
					|| options.outWidth > MAX_IMAGE_SIZE) {
				// scale is 2 raised to log2(longer side / 1280) rounded to the nearest integer:
				// 4000 px gives log2(3.125) = 1.64, rounded 2, so scale 4 and about 1000 px; 1500
				// px gives 0.23, rounded 0, so scale 1 and the image stays 1500 px.
				scale = (int) Math
						.pow(2, (int) Math.round(Math.log(MAX_IMAGE_SIZE
								/ (double) Math.max(options.outHeight,
										options.outWidth))
								/ Math.log(0.5)));
			}

			// Decode bitmap with inSampleSize set
			BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
			sampleOptions.inSampleSize = scale;
			InputStream sampleStream = activity.getContentResolver().openInputStream(
					selectedImage);
			Bitmap bitmap = BitmapFactory.decodeStream(sampleStream, null, sampleOptions);
			sampleStream.close();

			return bitmap;
		} catch (FileNotFoundException e) {
			LogUtils.e(LOG_TAG, "file " + selectedImage.getPath()
					+ " not found");
		} catch (IOException e) {
			LogUtils.e(LOG_TAG, "file " + selectedImage.getPath()
					+ " not found");
		}
		return null;
	}

	/**
	 * Writes bitmap as JPEG at quality 80 through the content resolver and returns the file path
	 * of uri; after a successful write the bitmap is recycled, so callers must not draw it again,
	 * while an IOException returns null without recycling.
	 */
	private String saveBitmapToUri(Bitmap bitmap, Uri uri) {
		OutputStream os = null;
		String source = null;
		if (uri != null) {
			try {
				os = activity.getContentResolver().openOutputStream(uri);
				if (os != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
				}
			} catch (IOException exception) {
				LogUtils.e(LOG_TAG, "Cannot open file: " + uri
						+ "[exception message][" + exception + "]");
				return source;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		bitmap.recycle();
		source = StringUtils.getPathFromUri(uri);
		return source;
	}

	/**
	 * Lowering the flag here re-enables AlbumClickListener.
	 */
	public void setAlbumOpening(boolean isOpen) {
		this.albumOpening = isOpen;
	}

}
