/*
 * Puts the loader's bitmap into its image view, reading the field when run executes.
 */
package unnamed;

final class ImageBitmapSetter implements Runnable
{
    private ProfilePictureLoader owner;

    ImageBitmapSetter(ProfilePictureLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.imageView.setImageBitmap(owner.bitmap);
    }
}
