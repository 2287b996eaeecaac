package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.valtetro.androidspeed.contexts.ApplicationContext;

/**
 * Loads the stored Facebook user's picture off the UI thread, then has the picture and the stored
 * name set on the UI thread.
 */
public final class ProfilePictureLoader implements Runnable
{
    final ImageView imageView;
    final TextView textView;
    Bitmap bitmap;

    public ProfilePictureLoader(ImageView imageView, TextView textView)
    {
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void run()
    {
        String facebookId = ApplicationContext.INSTANCE.getDevicePreferences().getString("FacebookId");
        if (facebookId != null && !facebookId.equals(""))
        {
            bitmap = Facebook.getProfilePicture(facebookId);
        }
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new ImageBitmapSetter(this));
        uiHandler.post(new FacebookNameSetter(this));
    }
}
