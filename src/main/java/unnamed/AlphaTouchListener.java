/*
 * Dims a touched ImageView or RelativeLayout on ACTION_DOWN, restores it on ACTION_UP and then
 * calls the subclass hook onReleased. Every event is consumed by returning true, so the release is
 * reported only from here. Views of any other type are neither dimmed nor reported, but their
 * events are still consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class AlphaTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (event) {
            if (v instanceof ImageView) { // buttons etc
                ImageView view = (ImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // ImageView.setAlpha(int) uses the 0 to 255 range, so 30 gives the same
                        // dimming as 30 / 255f on the layout below.
                        view.setAlpha(30);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        view.setAlpha(255);
                        onReleased();
                        break;
                    }
                }
            } else if (v instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // View.setAlpha(float) uses 0 to 1; 30 / 255f is about 0.118, which
                        // matches the image level of 30.
                        layout.setAlpha(30 / 255f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        layout.setAlpha(1f);
                        onReleased();
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Called when view (button) is de-pressed after being pressed.
     */
    public abstract void onReleased();
}
