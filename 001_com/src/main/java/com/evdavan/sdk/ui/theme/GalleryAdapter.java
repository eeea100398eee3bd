/*
 * Adapter for a list of photos. Each row of type 0 shows a 150x150 sampled thumbnail of its file
 * and a delete button that reports the row position to the registered DeleteListener. Rows of any
 * other type, or null rows, get no image and no click handler. Decoded thumbnails stay in a map
 * keyed by path for the adapter's lifetime, so scrolling back reuses them.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.PhotoBean;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.BitmapUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PhotoBean> items;
	/**
	 * Holder of the row most recently bound; getView resets it on every call.
	 */
	private ItemHolder holder;
	private DeleteListener listener;
	/**
	 * Entries are only ever added, so memory grows with the number of distinct paths shown.
	 */
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	public GalleryAdapter(Context context, ArrayList<PhotoBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					ResourceUtil.getResId(context, "lib_item_gallery", "layout"), null);
			holder = new ItemHolder();
			ViewInjector.inject(holder, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}

		holder.deleteButton.setText(ResourceUtil.getResString(context, "lib_delete"));
		
		if (items != null) {
			
			PhotoBean photo = items.get(position);
			
			if (photo != null && photo.getType() == 0) {
				
				// The listener is set again on every bind because recycled views carry the
				// previous row's listener; position is captured per bind.
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onDeleteClick(position);
						}
					}
				});
				
				String path = items.get(position).getPath();
				
				// Decoded thumbnails are cached by path
				if (!bitmapCache.containsKey(path)) {
					// A null decode result is stored too, so a path that failed once keeps showing
					// no image.
					Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 150, 150);
					holder.imageView.setImageBitmap(bitmap);
					bitmapCache.put(path, bitmap);
				} else {
					holder.imageView.setImageBitmap(bitmapCache.get(path));
				}
			} else {
				// Clearing both keeps a recycled view from showing or deleting the previous row's
				// photo.
				holder.imageView.setImageBitmap(null);
				holder.deleteButton.setOnClickListener(null);
			}
		}
		return view;
	}

	private class ItemHolder {
		@ViewMapping(str_ID = "lib_image", type = "id")
		private ImageView imageView;
		@ViewMapping(str_ID = "lib_delete", type = "id")
		private TextView deleteButton;
	}

	/**
	 * Without a listener, delete clicks are ignored.
	 */
	public void setOnDeleteListener(DeleteListener listener) {
		this.listener = listener;
	}

	public interface DeleteListener {
		void onDeleteClick(int position);
	}
}
