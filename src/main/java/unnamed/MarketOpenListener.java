package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valtetro.androidspeed.fragments.MapFragment;

/**
 * Opens the Play Store, falling back to the browser if no store app is present.
 */
public final class MarketOpenListener implements DialogInterface.OnClickListener {
    private MapFragment fragment;

    public MarketOpenListener(final MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ActivityNotFoundException means no app handles the market: scheme, so the request is
        // resent as an http link a browser can open. A failure in this fallback is not caught.
        try {
            // open the google play app
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://")));
        } catch (final ActivityNotFoundException e) {
            // if no play store, redirect to the browser
            fragment.startActivity(new Intent(Intent.ACTION_VIEW,
               Uri.parse("http://play.google.com/store/apps/")));
        }
    }
}
