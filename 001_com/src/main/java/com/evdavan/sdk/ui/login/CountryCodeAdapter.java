/*
 * Adapts a list of CountryCode entries for a list view, showing each entry's country name and code
 * in a row. The row is inflated once and then recycled, with its views cached in a holder tag.
 * setCountries replaces the list and asks the view to redraw.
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

public class CountryCodeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CountryCode> countries;
	
	
	public CountryCodeAdapter(Context context, ArrayList<CountryCode> countries) {
		this.context = context;
		this.countries = countries;
		inflater = LayoutInflater.from(context);
	}

	
	/**
	 * Stores the given list itself, so later changes to that list show up on the next redraw.
	 */
	public void setCountries(ArrayList<CountryCode> countries) {
		this.countries = countries;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// No codes stored yet (first start, before the server's list came) gives an empty list.
		return countries == null ? 0 : countries.size();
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
		CountryCodeViewHolder holder;
		if (view == null) {
			// Resources are looked up by name and type at run time, so the layout and ids named
			// here must exist under these names.
			view = inflater.inflate(ResourceUtil.getResId(context, "lib_item_country_code", "layout"), null);
			holder = new CountryCodeViewHolder();
			holder.itemLayout = (RelativeLayout)view.findViewById(ResourceUtil.getResId(context, "lib_country_code_item", "id"));
			holder.countryName = (TextView)view.findViewById(ResourceUtil.getResId(context, "lib_country", "id"));
			holder.countryCode = (TextView)view.findViewById(ResourceUtil.getResId(context, "lib_country_code", "id"));
			view.setTag(holder);
		} else {
			holder = (CountryCodeViewHolder)view.getTag();
		}
		
		String countryName = countries.get(position).getCountry();
		String countryCode = countries.get(position).getCode();
		// Both texts are set on every bind, so a recycled row never keeps another entry's values.
		holder.countryName.setText(countryName);
		holder.countryCode.setText(countryCode);
		return view;
	}

	static class CountryCodeViewHolder {
		RelativeLayout itemLayout;
		TextView countryName;
		TextView countryCode;
	}
}
