/*
 * Stand-in for the support library's android.support.design.widget.CoordinatorLayout, which SmartRefreshLayout's
 * registry artifact was built against (it is not jetified): the AndroidX class under the old name, so the
 * refresh layout runs.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
