/*
 * Wraps a PopupWindow whose content is a ListView inflated from a layout, shown as a drop-down
 * below an anchor and dismissed when asked again while it shows. setListView must run before
 * setAdapter or setOnItemClickListener, which go straight to the list field and find it null
 * otherwise. Width and height are kept in fields and applied at each show, so a change takes
 * effect at the next show.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/** A drop-down list under a view (saved accounts, country codes) that a second tap hides. */
public class HiddenPopUp {
    private final Context context;
    private final PopupWindow window;
    private ListView listView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public HiddenPopUp(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    /** The layout whose root is the list. */
    public void setListView(int layoutId) {
        // Inflated with no parent, so the root's layout params are dropped; the root must be a
        // ListView or the cast throws.
        listView = (ListView) LayoutInflater.from(context).inflate(layoutId, null);
        window.setContentView(listView);
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setBackground(int drawableId) {
        window.setBackgroundDrawable(context.getDrawable(drawableId));
    }

    public void setPopupWindowWidth(int width) {
        // Any value of 0 or below, MATCH_PARENT included, becomes WRAP_CONTENT.
        this.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setPopupWindowHeight(int height) {
        this.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void hidePopupWindow() {
        window.dismiss();
    }

    /** Shows the list under anchor, or hides it when it shows. */
    public void showAndHide(View anchor) {
        if (window.isShowing()) {
            window.dismiss();
            return;
        }
        // Without setListView there is nothing to show, so the call does nothing.
        if (window.getContentView() == null) {
            return;
        }
        window.setWidth(width);
        window.setHeight(height);
        window.showAsDropDown(anchor);
    }

    public void showAndHideInMiddle(View anchor) {
        // The same drop-down as showAndHide, with no offset.
        showAndHide(anchor);
    }

    /** yOffset: how far below anchor the list starts. */
    public void showAndHideInMiddle(View anchor, int yOffset) {
        if (window.isShowing()) {
            window.dismiss();
            return;
        }
        window.setWidth(width);
        window.setHeight(height);
        // The list keeps the anchor's left edge (x offset 0) and starts yOffset pixels lower.
        window.showAsDropDown(anchor, 0, yOffset);
    }
}
