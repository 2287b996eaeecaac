/*
 * Dialog button handler whose click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class EmptyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public EmptyClickListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
