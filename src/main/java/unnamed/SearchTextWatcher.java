/*
 * Text watcher that acts only after each edit. It clears the default-name flag in
 * ApplicationContext and stores the field's current text as the track name. The text is read from
 * the fragment's track name field, not from the Editable argument.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.fragments.StatisticsFragment;

/**
 * Stores the track name whenever the text field is edited.
 */
public final class SearchTextWatcher implements TextWatcher {
    private StatisticsFragment fragment;

    public SearchTextWatcher(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit counts, including clearing the field or a programmatic setText, so the name is
        // marked as no longer the default.
        ApplicationContext.INSTANCE.setDefaultNameValue(false);
        ApplicationContext.INSTANCE.setTrackName(StatisticsFragment.getTrackNameValue(fragment).getText().toString());
    }
}
