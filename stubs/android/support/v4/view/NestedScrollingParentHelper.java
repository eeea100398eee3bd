/*
 * Stand-in for the support library's android.support.v4.view.NestedScrollingParentHelper, which SmartRefreshLayout's registry artifact was built
 * against (it is not jetified): the AndroidX class under the old name, so the refresh layout runs.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
