/*
 * Stand-in for the support library's android.support.v4.view.NestedScrollingParent, which the
 * SmartRefreshLayout 2.0.6 artifact on the registry was built against (it is not jetified). It is
 * the AndroidX interface under the old name, so code that uses SmartRefreshLayout compiles.
 */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
