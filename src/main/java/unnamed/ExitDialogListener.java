package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.fragments.MapFragment;

/**
 * Listens exit dialog on map fragment and finishes the hosting activity.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    private MapFragment fragment;

    public ExitDialogListener(final MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment must be attached when clicked, since getActivity() is non-null only while it
     * is.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
