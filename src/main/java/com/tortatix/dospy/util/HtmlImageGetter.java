package com.tortatix.dospy.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;
	
	public HtmlImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		String md5Key = CryptoUtils.md5(source);
		Drawable d = null;
		String path = Environment.getExternalStorageDirectory().toString();
		String[] lastSources = source.split("\\.");
		String finalPath = path + "/" + context.getPackageName() + "/" + md5Key + "." + lastSources[lastSources.length - 1];
		
		if (new File(finalPath).exists() && (d = Drawable.createFromPath(finalPath)) != null) {		// 如果这已经存在此文件，则直接设置
			d.setBounds(0, 0, 80, 100);
		} else {
			Resources res = context.getResources();
			InputStream is = null;
			try {
				is = res.getAssets().open("images/news_detail_default_image.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			PlaceholderDrawable placeholder = new PlaceholderDrawable(Drawable.createFromStream(is, null));
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}

			new ImageDownloadTask(placeholder).execute(finalPath, source);
			d = placeholder;
		}
		return d;
	}

	public class PlaceholderDrawable extends BitmapDrawable {

		private Drawable drawable;
		
		public PlaceholderDrawable(Drawable drawable) {
			setInnerDrawable(drawable);
		}
		
		private void setInnerDrawable(Drawable drawable) {
			this.drawable = drawable;
			drawable.setBounds(0, 0, 80, 100);
			setBounds(0, 0, 80, 100);
		}
		
		@Override
		public void draw(Canvas canvas) {
			try {
				drawable.draw(canvas);
			} catch (Exception e) {
				
			}
		}
	}
	
	private class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {

		private PlaceholderDrawable d;
		
		public ImageDownloadTask(PlaceholderDrawable d) {
			this.d = d;
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			return downloadImage(params);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			deliverResult(result);
		}

		protected Drawable downloadImage(String... params) {
			Drawable result = null;
			String finalPath = params[0];
			String source = params[1];
			InputStream responseStream = null;
			HttpClient client = null;
			try {
				HttpUriRequest request = new HttpGet(source);
				client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());
				responseStream = bufferedEntity.getContent();
				
				if (responseStream == null) {
					result = d;;
				} else {

					File file = new File(finalPath);
					String dir = file.getParent();
					File dirFile = new File(dir);
					if (!dirFile.exists())
						dirFile.mkdirs();
					file.createNewFile();

					OutputStream saveStream = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int length;
						while ((length = responseStream.read(buffer)) != -1) {
							saveStream.write(buffer, 0, length);
						}
						saveStream.flush();
					} finally {
						saveStream.close();
					}

					result = Drawable.createFromPath(finalPath);
				}
			} catch (Exception e) {
				result = d;
				try {
					responseStream.close();
				} catch (Exception exception) {
				}
			} finally {
				if (client != null)
					client.getConnectionManager().shutdown();
			}
			return result;
		}

		protected void deliverResult(Drawable s) {
			super.onPostExecute(s);
			if (s != null && s != d) {
				d.setInnerDrawable(s);
				textView.invalidate();
			}
		}
	}

}
