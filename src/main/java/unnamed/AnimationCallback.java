/*
 * Drives marker animations on the MarkerAnimator's handler. Each message walks the animator's
 * shared map from items to animations, sets each item's position, and drops finished entries
 * through the iterator. While entries remain it posts message 0 to the same handler again, so one
 * message keeps the loop going until the map is empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;

final class AnimationCallback implements Handler.Callback
{
  private MarkerAnimator animator;
  
  AnimationCallback(MarkerAnimator animator)
  {
    this.animator = animator;
  }
  
  @Override
  public final boolean handleMessage(Message message)
  {
    MarkerAnimator markerAnimator = this.animator;
    long now = SystemClock.uptimeMillis();
    Iterator iterator = markerAnimator.animations.keySet().iterator();
    while (iterator.hasNext())
    {
       ClusterItem item = (ClusterItem) iterator.next();
      PreferenceStore animation = markerAnimator.animations.get(item);
      long timeToAnimate = now - 0L;
      if (timeToAnimate <= 0L)
      {
        item.setPosition(null);
      }
      else if (timeToAnimate >= 0L)
      {
        item.setPosition(null);
        // Removing through the iterator rather than the map keeps this loop's iteration valid.
        iterator.remove();
      }
      else
      {
        Interpolator interpolator = null;
        float fraction = (float)timeToAnimate / 0.0F;
        float interpolated = interpolator.getInterpolation(fraction);
        double lat = (1.0F - interpolated) * ((LatLng) null).latitude + interpolated * ((LatLng) null).latitude;
        double lng = (1.0F - interpolated) * ((LatLng) null).longitude + interpolated * ((LatLng) null).longitude;
        LatLng position = new LatLng(lat, lng);
        item.setPosition(position);
      }
    }
    // Re-posting only while entries remain ends the chain of ticks by itself once the map empties,
    // including when cancelAnimation removes the last item from outside.
    if (markerAnimator.animations.size() > 0) {
      markerAnimator.handler.sendEmptyMessage(0);
    }
    // Returning true tells the Handler the message was consumed.
    return true;
  }
}
