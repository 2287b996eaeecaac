/*
 * A plain View with no behaviour of its own; each of the three constructors passes its arguments
 * straight to the matching View constructor.
 */
package com.valtetro.androidspeed.ui.newui.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Purpose: To provide a dummy view
 */

public class DummyView extends View {
    public DummyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DummyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DummyView(Context context) {

        super(context);

    }
}
