/*
 * Shows the given strings in a list inside a dialog; a tap closes the dialog, then hands the
 * tapped position, which is the index in items because the list has no header rows, to the
 * listener if one is set.
 */
package com.evdavan.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A dialog listing choices; picking one closes it and tells the listener its index. */
public class SelectDialog extends Dialog {
    public interface LibOnItemSelectedListener {
        void onItemSelected(int which);
    }

    private LibOnItemSelectedListener listener;

    public SelectDialog(Context context, String[] items) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        setContentView(list);
    }

    public void setOnItemSelectedListener(LibOnItemSelectedListener listener) {
        this.listener = listener;
    }
}
