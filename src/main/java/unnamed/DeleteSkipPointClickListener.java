/*
 * Confirmation handler for deleting one skip point. It deletes the point by id from the activity's
 * camera repository, and also drops it from the activity and the camera tracker when its stored
 * removed flag is 0. It then reloads all points and rebuilds the table.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.ui.newui.NewDbFilterActivity;

public final class DeleteSkipPointClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public DeleteSkipPointClickListener(NewDbFilterActivity newdbfilteractivity, int id, SkipPoint skippoint)
    {
        activity = newdbfilteractivity;
        pointId = id;
        point = skippoint;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        SkipPoint skippoint = new SkipPoint();
        // Fetched before the delete so its removed flag can still be read afterwards.
        SkipPoint storedPoint = NewDbFilterActivity.getCameraRepository(activity).getSkipPointById(pointId);
        skippoint.setId(pointId);
        NewDbFilterActivity.getCameraRepository(activity).deleteSkipPoint(skippoint);
        if(storedPoint.getRemoved() == 0)
        {
            NewDbFilterActivity.deletePoint(storedPoint);
            CameraTracker.getInstance().removeCamera(point);
        }
        NewDbFilterActivity.setPoints(activity, NewDbFilterActivity.getCameraRepository(activity).getAllSkipPoints());
        activity.rebuildTable();
    }

    private NewDbFilterActivity activity;
    private int pointId;
    private SkipPoint point;
}
