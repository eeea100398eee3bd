/*
 * Stand-in for the support library's android.support.v4.view.NestedScrollingChildHelper, which SmartRefreshLayout's registry artifact was built
 * against (it is not jetified): the AndroidX class under the old name, so the refresh layout runs.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
