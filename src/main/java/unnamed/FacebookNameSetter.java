/*
 * Shows the FacebookName device preference in the loader's text view. FacebookProfileParser stores
 * that value as first name, space, last name.
 */
package unnamed;

import com.valtetro.androidspeed.contexts.ApplicationContext;

final class FacebookNameSetter implements Runnable
{
    private ProfilePictureLoader owner;

    FacebookNameSetter(ProfilePictureLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.textView.setText(ApplicationContext.INSTANCE
                .getDevicePreferences()
                .getString("FacebookName"));
    }
}
