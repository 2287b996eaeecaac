package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valtetro.androidspeed.bean.CameraMarker;
import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the cameras and the current position on the live map, with marker icons made once and
 * cached: red light, mobile and section cameras show their type, the others their limit sign in
 * the current units.
 */
public final class BitmapUtils {

    private static BitmapUtils instance;
    private final Context context;
    private final Map<String, BitmapDescriptor> icons = new HashMap<String, BitmapDescriptor>();

    private BitmapUtils(Context context) {
        this.context = context;
    }

    public static synchronized BitmapUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces the camera markers (none while cameras are hidden) and the position marker. The
     * camera markers are kept in ApplicationContext, where the main screen removes passed ones.
     */
    public final void showCameras(MapManager mapManager, GoogleMap map, List<FactoryCamera> cameras) {
        List<CameraMarker> oldMarkers = ApplicationContext.INSTANCE.getCameraMarkers();
        if (oldMarkers != null) {
            for (CameraMarker marker : oldMarkers) {
                marker.remove();
            }
        }
        List<CameraMarker> markers = new ArrayList<CameraMarker>();
        if (ApplicationContext.INSTANCE.getShowPoiChecked()) {
            for (FactoryCamera camera : cameras) {
                Clusterable marker = mapManager.addMarker(new MarkerOptions()
                        .position(new LatLng(camera.getLatitude(), camera.getLongitude()))
                        .title(camera.getName()).icon(getCameraIcon(camera)));
                markers.add(new CameraMarker(camera.getLatitude(), camera.getLongitude(), marker));
            }
        }
        ApplicationContext.INSTANCE.setCameraMarkers(markers);

        Marker position = ApplicationContext.INSTANCE.getCurrentPositionMarker();
        if (position != null) {
            position.remove();
            ApplicationContext.INSTANCE.setCurrentPositionMarker(null);
        }
        refreshCameras(map);
    }

    /**
     * Moves the position marker to the current position, adding it when there is none.
     */
    public final void refreshCameras(GoogleMap map) {
        LatLng here = new LatLng(ListenersContext.INSTANCE.getCurrentLatitude(),
                ListenersContext.INSTANCE.getCurrentLongitude());
        Marker position = ApplicationContext.INSTANCE.getCurrentPositionMarker();
        if (position == null) {
            ApplicationContext.INSTANCE.setCurrentPositionMarker(map.addMarker(new MarkerOptions()
                    .position(here).anchor(0.5F, 0.5F)
                    .icon(getIcon("position", R.drawable.new_isch_my_position_01))));
        } else {
            position.setPosition(here);
        }
    }

    /**
     * Drops the cached icons, so that they are drawn again in the current units.
     */
    public final void clear() {
        icons.clear();
    }

    private BitmapDescriptor getCameraIcon(FactoryCamera camera) {
        switch (camera.getTypeId()) {
            case 2:
                return getIcon("redlight", R.drawable.new_isch_camera_redlight_pdb);
            case 3:
                return getIcon("mobile", R.drawable.new_isch_camera_mobile_pdb);
            case 4:
                return getIcon("section", R.drawable.new_isch_camera_section_pdb);
            default:
                return getSignIcon(camera.getSpeed());
        }
    }

    private BitmapDescriptor getIcon(String key, int drawable) {
        BitmapDescriptor icon = icons.get(key);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(context.getResources(), drawable));
            icons.put(key, icon);
        }
        return icon;
    }

    /**
     * The limit (stored in km/h) is written on the metric or the imperial sign, as the metric-table
     * setting chooses, in km/h or mi/h as the unit system does.
     */
    private BitmapDescriptor getSignIcon(double speed) {
        int limit = (int) speed;
        if (!"Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
            limit = (int) (speed * 0.621371192237334);
        }
        boolean metricTable = SettingsContext.INSTANCE.getMetricTable();
        String key = (metricTable ? "sign " : "imperial sign ") + limit;
        BitmapDescriptor icon = icons.get(key);
        if (icon == null) {
            Bitmap sign = BitmapFactory.decodeResource(context.getResources(), metricTable
                    ? R.drawable.new_isch_red_sign_01_dbfilter_new
                    : R.drawable.new_isch_icon_spd_limit_imperial_mapicon)
                    .copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(sign.getHeight() / 2F);
            new Canvas(sign).drawText(Integer.toString(limit), sign.getWidth() / 2F,
                    (sign.getHeight() + paint.getTextSize() * 0.7F) / 2F, paint);
            icon = BitmapDescriptorFactory.fromBitmap(sign);
            icons.put(key, icon);
        }
        return icon;
    }
}
