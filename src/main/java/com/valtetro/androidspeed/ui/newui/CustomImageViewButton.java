/*
 * An ImageView that sends its touches to a ButtonTouchListener, attached in each of the three
 * constructors and attached again whenever a click listener is set. The click listener is kept in
 * a private field instead of being passed to the view, and code outside the class reads it through
 * the static getClickListener accessor.
 */
package com.valtetro.androidspeed.ui.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ButtonTouchListener;

public class CustomImageViewButton extends ImageView {

    private OnClickListener clickListener;

    private void setupTouchListener() {
        this.setOnTouchListener(new ButtonTouchListener(this));
    }

    public CustomImageViewButton(Context context) {
        super(context);
        setupTouchListener();
    }

    public CustomImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public CustomImageViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouchListener();
    }

    public static OnClickListener getClickListener(CustomImageViewButton button) {
        return button.clickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // Super is not called, so the platform's own click handling never receives this listener.
        // It is only stored here, and a fresh touch listener replaces the previous one.
        this.clickListener = clickListener;
        setupTouchListener();
    }
}
