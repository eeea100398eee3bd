/*
 * Lists CountryCode entries by name only. It reuses the same row layout as CountryCodeAdapter but
 * fills just the name view, so the code view in that layout keeps its layout default. setCountries
 * replaces the list and asks the view to redraw.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.common.ResourceUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.bean.CountryCode;

import java.util.ArrayList;

public class CountryNameAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must not be null while the adapter is attached, because getCount reads its size directly.
	 */
	private ArrayList<CountryCode> countries;
	
	
	public CountryNameAdapter(Context context, ArrayList<CountryCode> countries) {
		this.context = context;
		this.countries = countries;
		inflater = LayoutInflater.from(context);
	}

	
	public void setCountries(ArrayList<CountryCode> countries) {
		this.countries = countries;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CountryNameViewHolder holder;
		if (view == null) {
			view = inflater.inflate(ResourceUtil.getResId(context, "lib_item_country_code", "layout"), null);
			holder = new CountryNameViewHolder();
			holder.itemLayout = (RelativeLayout)view.findViewById(ResourceUtil.getResId(context, "lib_country_code_item", "id"));
			holder.countryName = (TextView)view.findViewById(ResourceUtil.getResId(context, "lib_country", "id"));
			view.setTag(holder);
		} else {
			// A recycled row always carries the holder that was set when it was first inflated.
			holder = (CountryNameViewHolder)view.getTag();
		}
		
		String countryName = countries.get(position).getCountry();
		String countryCode = countries.get(position).getCode();
		// Only the name is set on each bind, and this overwrites what a recycled row showed
		// before.
		holder.countryName.setText(countryName);
		return view;
	}

	static class CountryNameViewHolder {
		RelativeLayout itemLayout;
		TextView countryName;
	}
}
