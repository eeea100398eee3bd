/*
 * Stand-in for the support library's android.support.v7.widget.RecyclerView, which SmartRefreshLayout's registry artifact was built
 * against (it is not jetified): the AndroidX class under the old name, so the refresh layout runs.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
