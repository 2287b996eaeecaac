package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.ui.newui.CustomImageViewButton;

/**
 * Touch listener for custom buttons.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    private CustomImageViewButton button;

    public ButtonTouchListener(final CustomImageViewButton button) {
        this.button = button;
    }

    /**
     * Returns true for every event, so the click listener fires only from here on ACTION_UP. The
     * button stays dimmed at alpha 30 while pressed, until the touch ends or is cancelled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                button.setAlpha(30);
                break;
            }
            case MotionEvent.ACTION_UP: {
                button.setAlpha(255);
                // A button without a click listener still gets its alpha restored.
                if (CustomImageViewButton.getClickListener(button) != null) {
                    CustomImageViewButton.getClickListener(button).onClick(v);
                }
                break;
            }
            // A gesture taken over, e.g. by a scrolling parent, ends without a click.
            case MotionEvent.ACTION_CANCEL: {
                button.setAlpha(255);
                break;
            }
        }

        return true;
    }
}
