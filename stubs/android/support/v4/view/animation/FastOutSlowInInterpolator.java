/*
 * Stand-in for the support library's android.support.v4.view.animation.FastOutSlowInInterpolator, which SmartRefreshLayout's registry artifact was built
 * against (it is not jetified): the AndroidX class under the old name, so the refresh layout runs.
 */
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
