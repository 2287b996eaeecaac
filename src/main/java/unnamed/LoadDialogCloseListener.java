package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.ui.newui.LoadActivity;

/**
 * Listener that finishes the LoadActivity when the dialog is closed.
 */
public final class LoadDialogCloseListener implements DialogInterface.OnClickListener {
    private LoadActivity activity;

    public LoadDialogCloseListener(final LoadActivity activity) {
        this.activity = activity;
    }

    /**
     * Any dialog button wired to this closes the whole LoadActivity, whatever index arrives.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
