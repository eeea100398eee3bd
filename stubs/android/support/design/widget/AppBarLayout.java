/*
 * Stand-in for the support library's android.support.design.widget.AppBarLayout, which SmartRefreshLayout's
 * registry artifact was built against (it is not jetified): the Material class under the old name, so the
 * refresh layout runs.
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }
}
