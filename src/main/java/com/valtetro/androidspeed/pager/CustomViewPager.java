/*
 * ViewPager whose swiping can be switched off at run time. Paging starts enabled; while it is
 * disabled, both touch handlers return false without reaching the ViewPager logic, so the pager
 * neither takes touches from its children nor moves when dragged.
 */
package com.valtetro.androidspeed.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
{
  private boolean pagingEnabled;

  /**
   * Constructor
   * @param context
   * @param attrs
   */
  public CustomViewPager(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);

    this.pagingEnabled = true;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event)
  {
    if (this.pagingEnabled) {
      return super.onTouchEvent(event);
    }

    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent event)
  {
    // Returning false here leaves every gesture to the child views, so their own taps and scrolls
    // still work while paging is off.
    if (this.pagingEnabled) {
      return super.onInterceptTouchEvent(event);
    }

    return false;
  }

  /**
   * Enables or disables paging
   * @param paging
   */
  public void setPagingEnabled(final boolean paging)
  {
    this.pagingEnabled = paging;
  }
}
