/*
 * Dialog click handler that opens NewImportPoiActivity from the compass fragment's activity. It
 * ignores which button was pressed, so any button it is attached to starts the import screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.ui.newui.NewImportPoiActivity;

public final class ImportPoiClickListener implements DialogInterface
        .OnClickListener
{
    private CompassFragment fragment;

    public ImportPoiClickListener(final CompassFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), NewImportPoiActivity.class));
    }
}
