/*
 * Stand-in for the support library's android.support.v4.content.ContextCompat, which SmartRefreshLayout's registry artifact was built
 * against (it is not jetified): the AndroidX class under the old name, so the refresh layout runs.
 */
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
