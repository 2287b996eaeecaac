/*
 * Dialog button handler whose action is fixed at construction by an integer mode. Mode 1 asks the
 * main pager to enable its remove button; every other value toggles background running on the
 * compass fragment held by the shared listeners context.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.ui.newui.MainPager;

public final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
{

    public ConfirmClickListener(MainPager main, int whatToDo)
    {
        pager = main;
        mode = whatToDo;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(mode == 1)
            pager.enableRemoveButton();
        else
            ListenersContext.INSTANCE.getCompassFragment().toggleRunInBackground();
    }

    private MainPager pager;
    private int mode;
}
