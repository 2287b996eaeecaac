/*
 * Dialog button handler that finishes the SampleActivity given at construction, whichever button
 * index the click reports.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.SampleActivity;

public final class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public FinishClickListener(SampleActivity sampleactivity)
    {
        activity = sampleactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

    private SampleActivity activity;
}
