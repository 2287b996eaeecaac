/*
 * Dialog click handler that asks the main pager held by ActivitiesContext to exit the application,
 * whichever button was clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.contexts.ActivitiesContext;

public final class ActivitiesStopClickListener implements
		android.content.DialogInterface.OnClickListener {
	public ActivitiesStopClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		ActivitiesContext.INSTANCE.getMainPager().exitApplication();
	}
}
