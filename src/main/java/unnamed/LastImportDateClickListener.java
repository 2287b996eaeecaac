/*
 * Dialog click handler that records the current moment as the last import date. It formats the
 * time, stores the string in device preferences under "LastImportDate", and shows it in the date
 * view under the yourlastdate label.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class LastImportDateClickListener implements
		android.content.DialogInterface.OnClickListener {

	private NewImportPoiActivity activity;
	
	public LastImportDateClickListener(NewImportPoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		Calendar calendar = Calendar.getInstance();
		// Locale.US keeps the digits fixed whatever the device locale; the time is in the default
		// time zone.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
		String datestring = dateformat.format(calendar.getTime());
		ApplicationContext.INSTANCE.getDevicePreferences().setString("LastImportDate", datestring);
		NewImportPoiActivity.getLastImportView(activity).setText(R.string.yourlastdate);
	    NewImportPoiActivity.getDateView(activity).setVisibility(View.VISIBLE);
	    NewImportPoiActivity.getDateView(activity).setText(datestring);
	}
}
