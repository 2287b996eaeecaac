/*
 * Owns the animation map and the handler that AnimationCallback drives; cancelling removes the
 * item's entry so later ticks skip it.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class MarkerAnimator {
  
  Handler handler = new Handler(new AnimationCallback(this));
  Map<ClusterItem, PreferenceStore> animations = new HashMap();
  
  public final void cancelAnimation(ClusterItem item) {
    this.animations.remove(item);
  }
}
