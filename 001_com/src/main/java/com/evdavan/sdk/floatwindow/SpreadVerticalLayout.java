/*
 * Builds a vertical column with a logo view on top and a nested vertical column below it. The
 * nested column holds a text view and a community item. The logo and the community item share one
 * LayoutParams, and the nested column is tagged "community_item_tag" so it can be found with
 * findViewWithTag.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.floatwindow.view.CommunityItemView;
import com.evdavan.sdk.floatwindow.view.FloatLogoView;
import com.evdavan.sdk.floatwindow.view.FloatTextView;
import com.evdavan.sdk.util.DensityUtil;

public class SpreadVerticalLayout extends LinearLayout implements Proguard {
	
	public SpreadVerticalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}
	
	private void initView(Context context,AttributeSet attrs) {
		// The size is 75×36 dp by default; below density 1.5 the width becomes 90 dp, e.g. 90×36
		// dp at density 1.0.
		LayoutParams lp = new LayoutParams(DensityUtil.dpToPx(context, 75), DensityUtil.dpToPx(context, 36));
		float density = context.getResources().getDisplayMetrics().density;
		if(density<1.5){
			lp = new LayoutParams(DensityUtil.dpToPx(context, 90), DensityUtil.dpToPx(context, 36));
		}		
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		//上面logo
		View logoV = new FloatLogoView(context);
		this.addView(logoV,lp);
		
		//下面文字和部落图标
		LinearLayout ll = new  LinearLayout(getContext());
		ll.setOrientation(VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		//下面文字
		View textV = new FloatTextView(context);
		ll.addView(textV);
		View bluV = new CommunityItemView(context);
		// Reuses lp, so this item gets the same size as the logo.
		ll.addView(bluV,lp);
		//给部落图标打标签
		ll.setTag("community_item_tag");
		this.addView(ll);
	}

	/**
	 * Each setter changes one side and passes the other three current paddings unchanged.
	 */
	public void setPaddingLeft(int paddingLeft) {		
		this.setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
	public void setPaddingRight(int paddingRight) {
		this.setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
	}
}
