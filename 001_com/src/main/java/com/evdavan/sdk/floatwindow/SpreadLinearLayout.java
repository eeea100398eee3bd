/*
 * Horizontal menu strip whose children are built in code from a flag XML attribute: a main menu
 * button and a community group (icon plus button), in the order the flag chooses, with setters
 * that change one side of the padding.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.floatwindow.menu.CommunityButton;
import com.evdavan.sdk.floatwindow.menu.CommunityIcon;
import com.evdavan.sdk.floatwindow.menu.MainMenuButton;
import com.evdavan.sdk.util.DensityUtil;

public class SpreadLinearLayout extends LinearLayout implements Proguard {
    
    public SpreadLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    /**
     * Each button is 50 dp plus 1 px wide and fills the strip's height.
     */
    private void initView(Context context, AttributeSet attrs) {
        
        /** 按钮宽度数值 */
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 50) + 1, LinearLayout.LayoutParams.MATCH_PARENT);
        
        /** 根据 flag 决定菜单排列顺序 */
        String value = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "flag");
        // The flag comes from the app's res-auto namespace. A missing attribute gives null and
        // parseInt throws, and values other than 0 and 1 leave the strip empty.
        switch (Integer.parseInt(value)) {
        
        case 0:
            /** 主菜单按钮在前, 社区在后 */
            addView(new MainMenuButton(context), param);
            
            LinearLayout layoutCommunity = new LinearLayout(getContext());
            layoutCommunity.setOrientation(HORIZONTAL);
            layoutCommunity.addView(new CommunityIcon(context));
            layoutCommunity.addView(new CommunityButton(context), param);
            
            // The tag lets the community group be found with findViewWithTag.
            layoutCommunity.setTag("community_item_tag");
            
            addView(layoutCommunity, param);
            break;
        case 1:
            /** 社区在前, 主菜单按钮在后 */
            LinearLayout layoutCommunity1 = new LinearLayout(getContext());
            layoutCommunity1.setOrientation(HORIZONTAL);
            
            layoutCommunity1.addView(new CommunityIcon(context));
            layoutCommunity1.addView(new CommunityButton(context), param);
            
            layoutCommunity1.setTag("community_item_tag");
            // Added without param, so unlike flag 0 the group takes LinearLayout's default layout
            // params.
            addView(layoutCommunity1);
            
            addView(new MainMenuButton(context), param);
            break;

        }
        
    }
    
    /**
     * Both setters change one side and keep the other three paddings.
     */
    public void setPaddingLeft(int padding) {
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }
    
    public void setPaddingRight(int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }
    
}
