package unnamed;

import android.view.View;

import com.valtetro.androidspeed.fragments.StatisticsFragment;

/**
 * Listens focus changes in the track name field.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    private StatisticsFragment fragment;

    public SearchFocusListener(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus is read from the view, not from the hasFocus argument.
        if (v.hasFocus()) {
            int textLen = StatisticsFragment.getTrackNameValue(fragment).getEditableText().toString().trim().length();
            // The cursor goes to the trimmed length, not the raw end: for "ab  " it lands at 2.
            // Text of one trimmed character is left alone.
            if (textLen > 1) {
                // move the cursor to the end of the trimmed text length
                StatisticsFragment.getTrackNameValue(fragment).setSelection(textLen);
            }
        }
    }
}
