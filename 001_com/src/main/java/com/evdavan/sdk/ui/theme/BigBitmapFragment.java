/*
 * Shows one image full screen and lets the user confirm, save or close it. onInitData reads an
 * image path, an optional message and a photo type from the arguments. setupView then picks the
 * display: a message without a path loads the message's image, and a path decodes a local bitmap.
 * With no message, the photo type chooses between that local bitmap and an HTML page in a WebView
 * that shows the path as an image URL. The confirm button either copies the local file into the
 * cache and returns the updated message to the previous fragment, or saves the message image to
 * the image directory.
 */
package com.evdavan.sdk.ui.theme;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.evdavan.pay.file.FileUtils;
import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.FragmentHost;
import com.evdavan.sdk.util.BitmapUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.lang.reflect.Field;

public class BigBitmapFragment extends BaseFragment {
	@ViewMapping(str_ID = "lib_big_bitmap", type = "id")
	private ImageView bigImage;
	@ViewMapping(str_ID = "close", type = "id")
	private View closeButton;
	@ViewMapping(str_ID = "ensure", type = "id")
	private TextView ensureButton;
	@ViewMapping(str_ID = "url_layout", type = "id")
	private View urlLayout;
	@ViewMapping(str_ID = "lib_image_big", type = "id")
	private WebView webView;
	@ViewMapping(str_ID = "save", type = "id")
	private View saveButton;
	@ViewMapping(str_ID = "progress", type = "id")
	private ProgressBar progressBar;

	private String bitmapPath;
	private Message message;
	private PhotoType photoType = PhotoType.LOCAL_PHOTO;

	@Override
	protected void onInitData() {
		if (getArguments() != null) {
			bitmapPath = getArguments().getString("BITMAP_PATH");
			int photoTypeId = getArguments().getInt("photoType",
					PhotoType.LOCAL_PHOTO.ordinal());
			// Only an exact match on NET_PHOTO's ordinal switches the type; a missing key or any
			// other number keeps LOCAL_PHOTO.
			if (photoTypeId == PhotoType.NET_PHOTO.ordinal()) {
				photoType = PhotoType.NET_PHOTO;
			}
			message = getArguments().getParcelable("imageMessage");
		}
	}

	@Override
	protected View onInitView(View view) {
		View rootView = getActivity().getLayoutInflater().inflate(
				getResLayoutId("lib_fragment_bigbitmap"), null);
		// Fills the @ViewMapping fields from the inflated layout; setupView and bindClickListeners
		// dereference those fields, so they must run after this.
		ViewInjector.inject(this, rootView);
		// setupView reads bitmapPath, message and photoType, so it expects onInitData to have read
		// the arguments already.
		setupView();
		bindClickListeners();
		return rootView;
	}

	@Override
	protected void onInitViewData() {
		ensureButton.setText(getResString("lib_confirm"));
	}

	@SuppressLint("NewApi")
	private void setupWebView() {
		WebSettings setting = webView.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
		// API level 11 added setDisplayZoomControls. Older levels hide the on-screen zoom buttons
		// through disableZoomControls instead, while pinch zoom stays enabled on both.
		if (Build.VERSION.SDK_INT >= 11) {
			setting.setDisplayZoomControls(false);
		} else {
			disableZoomControls(webView);
		}
		// The progress bar tracks page loads: it is shown when a page starts and hidden when it
		// finishes.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void bindClickListeners() {
		ensureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A message with a local path takes the upload branch. Otherwise the message's own
				// image is saved to the image directory, matching the save label that setupView
				// gives this button when the path is empty.
				if (message != null && !TextUtils.isEmpty(bitmapPath)) {
					uploadBitmap();
				} else {
					ImageLoader.getInstance(mContext).saveImageToDirectory(
							message,
							FileUtils.getImageDir(mContext));
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Treats bitmapPath as the image URL, as loadNetImage does for the NET_PHOTO case.
				ImageLoader.getInstance(mContext).saveImageFromUrl(bitmapPath,
						FileUtils.getImageDir(mContext));
			}
		});
	}

	private void uploadBitmap() {
		// Copies the file off the main thread; the progress bar is shown before the copy starts
		// and hidden once a result arrives.
		new BaseTask<Void, Void, String>() {

			@Override
			protected void onResult(String result) {
				onPostResult(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				return downloadImage(params);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressBar.setVisibility(View.VISIBLE);
			}

			protected String downloadImage(Void... params) {
				return ImageLoader.getInstance(mContext).copyImageToCache(
						bitmapPath);
			}

			protected void onPostResult(String result) {
				super.onResult(result);
				progressBar.setVisibility(View.INVISIBLE);
				// An empty or null result from copyImageToCache leaves the screen open and changes
				// nothing. A non-empty result is the cached path: it is written into the message,
				// cached with it, and handed back to the previous fragment under imageMessage.
				if (!TextUtils.isEmpty(result)) {
					message.setImagePath(result);
					ImageLoader.getInstance(mContext).cacheMessageImage(message,
							result);
					Bundle bundle = new Bundle();
					bundle.putParcelable("imageMessage", message);
					goBack(bundle);
				}
			}
		}.execute();
	}

	private void showLocalBitmap() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// Uses the shorter screen side as both requested width and height. On a 1080x1920 screen
		// the decode is asked for 1080x1080, whichever way the image is oriented.
		int maxReqSize = Math.min(metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bitmapPath, maxReqSize,
				maxReqSize);
		if (bitmap != null) {
			bigImage.setImageBitmap(bitmap);
		} else {
			ToastUtils.show(getActivity(),
					getResString("lib_acquire_bitmap_fail"));
		}
	}

	private void loadNetImage() {
		// An empty path loads nothing. Otherwise the previous page is cleared before the generated
		// HTML is loaded with a null base URL.
		if (!TextUtils.isEmpty(bitmapPath)) {
			webView.clearView();
			webView.loadDataWithBaseURL(null, buildHtml(bitmapPath),
					"text/html", null, null);
		}
	}

	private void setupView() {
		((FragmentHost) getActivity()).setBackgroundTransparent();
		setupWebView();
		// With a message, urlLayout keeps whatever visibility the layout gives it; only the
		// no-message branch toggles it.
		if (message != null) {
			ensureButton.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(bitmapPath)) {
				ensureButton.setText(getResString("save"));
				ImageLoader.getInstance(mContext).displayMessageImage(bigImage,
						message);
			} else {
				showLocalBitmap();
			}
		} else {
			ensureButton.setVisibility(View.INVISIBLE);
			if (photoType == PhotoType.LOCAL_PHOTO) {
				urlLayout.setVisibility(View.INVISIBLE);
				bigImage.setVisibility(View.VISIBLE);
				showLocalBitmap();
			} else if (photoType == PhotoType.NET_PHOTO) {
				urlLayout.setVisibility(View.VISIBLE);
				bigImage.setVisibility(View.INVISIBLE);
				loadNetImage();
			}
		}
	}

	// Replaces the WebView's zoom controller through reflection so its buttons stay hidden
	@SuppressWarnings("unused")
	public void disableZoomControls(View view) {
		try {
			// Looks up a private WebView field by name. If the platform lacks it,
			// NoSuchFieldException is caught and printed, and the zoom controls stay as they were.
			Field field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController;
			// The replacement controller has its zoom controls set GONE before it is installed, so
			// its buttons never appear.
			mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private String buildHtml(String url) {
		StringBuilder browserHtml = new StringBuilder(100);
		// Builds a page whose html and body fill the viewport and use the -webkit-box layout to
		// centre the single img both ways, at 90% width. The URL is HTML-encoded so quotes or
		// angle brackets in it can't end the src attribute early.
		browserHtml.append("<html>").append("<head>")
				.append("<style type=\"text/css\">")
				.append("html,body{padding:0;margin:0;width:100%;height:100%;")
				.append("display: -webkit-box;-webkit-box-orient: horizontal;-webkit-box-pack: center;-webkit-box-align: center;}")
				.append(".center {width: 90%;display: -webkit-box;-webkit-box-orient: horizontal;-webkit-box-pack: center;-webkit-box-align: center;}")
				.append("</style>").append("</head>").append("<body>")
				.append("<img class=\"center\" src='" + TextUtils.htmlEncode(url) + "'/>")
				.append("</body>").append("</html>");
		return browserHtml.toString();
	}

	/**
	 * Only the photo type is stored, so callers add BITMAP_PATH or imageMessage themselves. The
	 * type is stored by ordinal, so reordering PhotoType changes how existing arguments are read.
	 */
	public static Bundle createArguments(PhotoType photoType) {
		Bundle arguments = new Bundle();
		arguments.putInt("photoType", photoType.ordinal());
		return arguments;
	}

	public enum PhotoType {
		LOCAL_PHOTO, NET_PHOTO
	}
}
