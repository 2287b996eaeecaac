/*
 * Immutable holder that keeps one Activity reference, set once.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(final Activity activity) {
        this.activity = activity;
    }
}
