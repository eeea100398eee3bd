/*
 * Loads, caches, displays and saves two kinds of images: head images keyed by URL, and message
 * images keyed by message id plus a small/large flag. Each display call looks in Cache first. On a
 * miss, a LoadImageTask or a NetworkTask fetches bytes through ApiClient, decodes them and stores
 * them in Cache, then updates an ImageView, an adapter or the notifications. The shared
 * loadingUrls set stops a head URL from being requested again while its task runs. Save operations
 * copy or download images into a directory and report the outcome with a toast through
 * showSaveResult.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.pay.file.FileUtils;
import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.cache.Cache;
import com.evdavan.sdk.cache.CacheItem;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.NetworkExecutor.NetworkCallable;
import com.evdavan.sdk.net.NetworkExecutor.NetworkCallback;
import com.evdavan.sdk.util.BitmapUtils;
import com.evdavan.sdk.util.ByteArrayOutputStream;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.StreamUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class ImageLoader {

	private static final String TAG = "g";
	/**
	 * Single shared instance; every getInstance call rebinds it to the latest caller's application
	 * context, which all methods then use.
	 */
	private static ImageLoader instance;
	private Context context;
	/**
	 * Head URLs with a LoadImageTask in flight; entries are added just before a task starts and
	 * removed in onLoaded whether or not a bitmap was obtained.
	 */
	private Set<String> loadingUrls = new HashSet<String>(20);
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private void bindContext(Context context) {
		// Keeping the application context rather than the passed one keeps the long-lived
		// singleton from holding on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 删除图片
	 */
	public void deleteFile(String path) {
		if(TextUtils.isEmpty(path)) {
			return;
		}
		final File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
	
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		instance.bindContext(context);
		return instance;
	}

	public interface ResultCallback {
		public void onResult(int result);
	}

	/**
	 * Downloads one head image by URL and stores it in the head cache under "head" with the
	 * current time as timestamp. It then updates one target: the adapter if given, else the
	 * notifications if refreshNotifications is set, else the view. The constructor used decides
	 * which target is present.
	 */
	private class LoadImageTask extends BaseTask {

		private ImageView view;
		private String url;
		private BaseAdapter adapter;
		private boolean refreshNotifications;

		public LoadImageTask(ImageView view, String url, BaseAdapter adapter) {
			this.view = view;
			this.url = url;
			this.adapter = adapter;
		}

		public LoadImageTask(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		public LoadImageTask(boolean updateNotification, String url) {
			this.refreshNotifications = updateNotification;
			this.url = url;
		}

		/**
		 * Called from doInBackground; when the download yields no bytes it returns null and leaves
		 * the cache untouched.
		 */
		protected Bitmap loadBitmap(Integer... params) {
			ApiClient apiClient = new ApiClient(context);
			byte[] bytes = apiClient.fetchBytes(url);
			if (bytes != null && bytes.length != 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				CacheItem item = new CacheItem();
				item.setBitmap(bitmap);
				item.setTimestamp(System.currentTimeMillis());
				Cache cache = Cache.getInstance(context);
				cache.getCache(Cache.CacheType.TYPE_HEAD).put("head", url, item);
				return bitmap;
			}
			return null;
		}

		protected void onLoaded(Bitmap result) {
			super.onPostExecute(result);
			// Removing the URL before checking the result lets a failed load be retried by the
			// next display call.
			loadingUrls.remove(url);
			if (result != null) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else if (refreshNotifications) {
					NotificationManager.getInstance().refresh(CorePlatform.getInstance().getCurrentAccount(context));
				} else if (view != null) {
					view.setImageBitmap(BitmapUtils.createHeadBitmap(context, result));
				}
			}
		}


		public void start() {
			// On API 11 and later the task goes to BaseTask.THREAD_POOL_EXECUTOR explicitly; older
			// levels use plain execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(BaseTask.THREAD_POOL_EXECUTOR, new Integer[0]);
			} else {
				// api level < 11
				execute(new Integer[0]);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoaded((Bitmap) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadBitmap((Integer[]) params);
		}
	}

	/**
	 * Downloads an image and writes it as a JPEG named by the current time in milliseconds inside
	 * directory. It returns 1 when bytes arrived and 0 otherwise, and the result goes to
	 * showSaveResult.
	 */
	private class SaveImageTask extends BaseTask {

		private String url;
		private String directory;

		public SaveImageTask(String url, String directory) {
			this.url = url;
			this.directory = directory;
		}

		protected Integer downloadAndSave(Integer... params) {
			ApiClient apiClient = new ApiClient(context);
			byte[] bytes = apiClient.fetchBytes(url);
			if (bytes != null && bytes.length != 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				FileUtils.createDirectory(directory);
				// The name is directory plus millis plus ".jpg" with no separator added, so
				// directory must end with one: "/pics/" gives "/pics/<millis>.jpg" but "/pics"
				// gives "/pics<millis>.jpg".
				BitmapUtils.saveBitmap(bitmap, directory + System.currentTimeMillis() + ".jpg");
				return 1;
			}
			return 0;
		}

		protected void onSaveResult(Integer result) {
			super.onPostExecute(result);
			showSaveResult(result, directory);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSaveResult((Integer) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return downloadAndSave((Integer[]) params);
		}
	}
	
	/**
	 * Reads a local file fully and stores its decoded bitmap in the large-image cache under the
	 * small key, the message id followed by "true". This happens only when that key has no cached
	 * path and path is not empty. Errors are printed and swallowed.
	 */
	public void cacheLocalImage(String path, Message msg) {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			final Cache cache = Cache.getInstance(context);
			String cachedPath = cache.getCache(Cache.CacheType.TYPE_LARGE_IMAGE).getPath("image",
					msg.getId() + "true");
			if (TextUtils.isEmpty(cachedPath)) {
				if (!TextUtils.isEmpty(path)) {
					fis = new FileInputStream(new File(path));
					baos = new ByteArrayOutputStream();
					int temp = 0;
					// Copies one byte per read call until read returns -1 at end of file.
					while ((temp = fis.read()) != -1) {
						baos.write(temp);
					}
					decodeMessageBitmap(baos.getBytes(), msg, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(baos != null) {
					baos.close();
				}
				if(fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows a cached head bitmap on view. On a miss it starts a LoadImageTask in notification
	 * mode, so the downloaded bitmap refreshes the current account's notifications instead of
	 * being set on this view.
	 */
	public void loadHeadImage(ImageView view, String url) {
		if (TextUtils.isEmpty(url) || view == null) {
			return;
		} 
		
		Cache cache = Cache.getInstance(context);
		CacheItem item = cache.getCache(Cache.CacheType.TYPE_HEAD).get("head", url);
		if (item != null) {
			view.setImageBitmap(BitmapUtils.createHeadBitmap(context, item.getBitmap()));
		} else {
			if (loadingUrls.contains(url)) {
				return;
			}
			loadingUrls.add(url);
			new LoadImageTask(true, url).start();
		}
	}
	
	/**
	 * 保存图片
	 */
	public void saveImageToDirectory(Message message, String directory) {
		// Copies the cached original of a message image (key id followed by "false") into
		// directory as "<millis>.jpg", doing nothing if that cached path or directory is empty.
		// The copy runs in an anonymous BaseTask, and its 1 or 0 result is shown by
		// showSaveResult.
		Cache cache = Cache.getInstance(context);
		String originPath = cache.getCache(Cache.CacheType.TYPE_LARGE_IMAGE).getPath("image",
				message.getId() + "false");
		if(TextUtils.isEmpty(originPath)) {
			return;
		}
		if(TextUtils.isEmpty(directory)) {
			return;
		}
		new BaseTask() {
			
			protected Integer saveImage(Void... params) {
				File originFile = new File(originPath);
				File targetFile = new File(directory + System.currentTimeMillis() + ".jpg");
				FileInputStream originStream = null;
				FileOutputStream targetStream = null;
				try {
					originStream = new FileInputStream(originFile);
					if(!targetFile.exists()) {
						targetFile.createNewFile();
					}
					targetStream = new FileOutputStream(targetFile);
					StreamUtils.copy(originStream, targetStream);
					return 1;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if(targetStream != null) {
							targetStream.close();
						}
						if(originStream != null) {
							originStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return 0;
			}

			protected void onSaveResult(Integer result) {
				super.onPostExecute(result);
				showSaveResult(result, directory);
			}

			@Override
			protected void onPostExecute(Object result) {
				onSaveResult((Integer) result);
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return saveImage((Void[]) params);
			}
		}.execute(new Void[0]);
	}
	
	/**
	 * Copies a file into the app cache directory under a new "<millis>.jpg" name and returns the
	 * copy's absolute path. It returns null if createNewFile reports the name already exists, if
	 * originPath is empty, or on any exception. The target file is created before originPath is
	 * checked.
	 */
	public String copyImageToCache(String originPath) {
		FileInputStream originStream = null;
		FileOutputStream targetStream = null;
		try {
			File targetFile = new File(FileUtils.getCacheDirPath(context) + System.currentTimeMillis() + ".jpg");
			if(!targetFile.createNewFile()) {
				return null;
			}
			if(TextUtils.isEmpty(originPath)) {
				return null;
			}
			originStream = new FileInputStream(new File(originPath));
			targetStream = new FileOutputStream(targetFile);
			// Copies in 1024-byte chunks, writing only the count actually read so the last partial
			// chunk is not padded.
			byte[] buf = new byte[1024];
			int temp = -1;
			while ((temp = originStream.read(buf)) != -1) {
				targetStream.write(buf, 0, temp);
			}
			targetStream.flush();
			return targetFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(targetStream != null) {
					targetStream.close();
				}
				if(originStream != null) {
					originStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Full-size display: load is true, while small and meToOther are false.
	 */
	public void displayMessageImage(ImageView view, Message message) {
		displayMessageImage(view, message, true, false, false);
	}

	/**
	 * Always requests the small variant, passing nativeRes as load and small as meToOther.
	 */
	public void displayMessageImage(ImageView view, Message message, boolean nativeRes, boolean small) {
		displayMessageImage(view, message, nativeRes, true, small);
	}

	/**
	 * The cache key is "" + id + small, so id 42 with small true gives "42true"; small lookups are
	 * bounded to 120dp and others pass 0 bounds. On a miss, the large view falls back to the small
	 * cached bitmap, and the small view shows a bubble drawable chosen by meToOther. Then, if load
	 * is set, the image is fetched from the network.
	 */
	private void displayMessageImage(ImageView view, Message message, boolean load, boolean small, boolean meToOther) {
		if (message == null) {
			return;
		}

		int viewMax = 0;
		if (small) {
			viewMax = DensityUtil.dpToPx(context, 120);
		}

		Cache cache = Cache.getInstance(context);
		CacheItem item = cache.getCache(Cache.CacheType.TYPE_LARGE_IMAGE).getScaled("image", "" + message.getId() + small, viewMax, viewMax);
		if (item != null) {
			showBitmap(item.getBitmap(), small, view, meToOther);
		} else {
			if (!small) {
				// !small is true here, so this reads the "<id>true" small entry to show something
				// while the large image loads.
				item = Cache.getInstance(context).getCache(Cache.CacheType.TYPE_LARGE_IMAGE)
						.get("image", "" + message.getId() + !small);
				if (item != null) {
					showBitmap(item.getBitmap(), small, view, meToOther);
				}
			} else {
				if (meToOther) {
					view.setImageResource(ResourceUtil.getDrawableId(context, "lib_image_message_other_to_me_background"));
				} else {
					view.setImageResource(ResourceUtil.getDrawableId(context, "lib_image_message_me_to_other_background"));
				}
			}
			if (load) {
				fetchMessageImage(view, message, small, meToOther);
			}
		}
	}

	/**
	 * Downloads the media for the current account through a NetworkTask run by NetworkExecutor. On
	 * success the response data, which must be a byte array, is decoded and cached under the same
	 * key, then shown if both view and bitmap are non-null.
	 */
	private void fetchMessageImage(final ImageView view, final Message message, final boolean small,
			final boolean meToOther) {
		NetworkTask.Builder builder = new NetworkTask.Builder();
		builder.setCallable(new NetworkCallable() {
			
			@Override
			public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
				ApiClient client = new ApiClient(context);
				return client.downloadMessageMedia(CorePlatform.getInstance().getCurrentAccount(context), message, small);
			}
		}).setCallback(new NetworkCallback() {
			
			@Override
			public void onSuccess(NetworkResponse2 response) {
				super.onSuccess(response);
				byte[] bytes = (byte[]) response.getData();
				Bitmap bitmap = decodeMessageBitmap(bytes, message, small);
				if (view != null && bitmap != null) {
					showBitmap(bitmap, small, view, meToOther);
				}
			}
		});
		NetworkExecutor.getInstance().execute(context, builder.build());
	}
	
	/**
	 * Small images get the message framing from createMessageBitmap, oriented by meToOther; large
	 * ones are set unchanged.
	 */
	private void showBitmap(Bitmap bitmap, boolean small, ImageView view, boolean meToOther) {
		if (small) {
			view.setImageBitmap(BitmapUtils.createMessageBitmap(context, bitmap, meToOther));
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * Null or empty bytes give null without touching the cache.
	 */
	private Bitmap decodeMessageBitmap(byte[] bytes, Message message, boolean small) {
		if (bytes != null && bytes.length != 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			cacheMessageBitmap(message, small, bitmap);
			return bitmap;
		}
		return null;
	}

	private void cacheMessageBitmap(Message message, boolean small, Bitmap bitmap) {
		CacheItem item = new CacheItem();
		item.setBitmap(bitmap);
		item.setTimestamp(System.currentTimeMillis());
		Cache cache = Cache.getInstance(context);
		cache.getCache(Cache.CacheType.TYPE_LARGE_IMAGE).put("image",
				"" + message.getId() + small, item);
	}

	/**
	 * Decodes a local file within a 120dp square bound and caches it as the small variant of the
	 * message image.
	 */
	public void cacheMessageImage(Message message, String path) {
		int widthMax = DensityUtil.dpToPx(context, 120);
		Bitmap bitmap = BitmapUtils.decodeFile(path, widthMax, widthMax);
		cacheMessageBitmap(message, true, bitmap);
	}

	public void displayHead(ImageView view, String url) {
		displayHead(view, url, true);
	}

	/**
	 * An empty URL or missing view clears the view, if any, and returns. A cache hit is shown as a
	 * head bitmap. A miss clears the view and, when needLoad is set and no load for the URL is
	 * running, starts a LoadImageTask that sets the bitmap on this view.
	 */
	public void displayHead(ImageView view, String url, boolean needLoad) {
		if (TextUtils.isEmpty(url) || view == null) {
			if (view != null) {
				view.setImageBitmap(null);
			}
			return;
		} 
		Cache cache = Cache.getInstance(context);
		CacheItem item = cache.getCache(Cache.CacheType.TYPE_HEAD).get("head", url);
		if (item != null) {
			view.setImageBitmap(BitmapUtils.createHeadBitmap(context, item.getBitmap()));
		} else {
			view.setImageBitmap(null);
			if (needLoad) {
				if (loadingUrls.contains(url)) {
					return;
				}
				loadingUrls.add(url);
				new LoadImageTask(view, url).start();
			}
		}
	}

	/**
	 * Like the view-based overload, but cached heads expire after 7 * 24 * 3600 * 1000 =
	 * 604,800,000 ms, which still fits in an int. An expired bitmap is not shown; the view is
	 * cleared instead. After loading, notifyDataSetChanged makes the adapter rebind its rows
	 * rather than the view being set directly.
	 */
	public void displayHead(ImageView view, String url, BaseAdapter adapter) {
		if (TextUtils.isEmpty(url) || view == null) {
			if (view != null) {
				view.setImageBitmap(null);
			}
			return;
		}
		Cache cache = Cache.getInstance(context);
		CacheItem item = cache.getCache(Cache.CacheType.TYPE_HEAD).get("head", url);
		long now = System.currentTimeMillis();
		// reload cached heads older than seven days
		if (item == null || now - item.getTimestamp() > 7 * 24 * 3600 * 1000) {
			view.setImageBitmap(null);
			if (loadingUrls.contains(url)) {
				return;
			}
			loadingUrls.add(url);
			new LoadImageTask(view, url, adapter).start();
		} else {
			view.setImageBitmap(BitmapUtils.createHeadBitmap(context, item.getBitmap()));
		}
	}

	/**
	 * Starts a SaveImageTask only when url and directory are non-empty and LoginChecker reports a
	 * network; otherwise it returns silently, with no toast.
	 */
	public void saveImageFromUrl(String url, String directory) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(directory)) {
			return;
		}
		if (!LoginChecker.getInstance(context).isNetworkAvailable()) {
			return;
		}
		new SaveImageTask(url, directory).execute(new Integer[0]);
	}

	/**
	 * Result 0 shows the failure string, and 1 shows the saved-to string followed by directory;
	 * any other value shows nothing.
	 */
	private void showSaveResult(Integer result, String directory) {
		switch (result) {
		case 0:
			ToastUtils.show(context, ResourceUtil.getString(context, "lib_forum_save_pic_failed"));
			break;
		case 1:
			ToastUtils.show(context, ResourceUtil.getString(context, "lib_forum_save_pic_to") + directory);
			break;
		}
	}
}
