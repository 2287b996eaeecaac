package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.ui.newui.MainPager;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapScratchTest {
	@After
	public void tearDown() {
		EngineApp.stop();
	}

	@Test
	public void explore() throws Exception {
		MainPager pager = EngineApp.start(false);
		SettingsContext.INSTANCE.setSoundSettings(0);
		EngineApp.fix(51.4760, -0.0570, 25f);
		EngineApp.fix(51.4767, -0.0465, 25f);
		NewFragmentMapActivity map = ListenersContext.INSTANCE.getNewMapActivity();
		GoogleMap g = ReflectionHelpers.getField(map, "googleMap");
		System.out.println("MAP zoom " + g.getCameraPosition().zoom + " target " + g.getCameraPosition().target + " auto " + ApplicationContext.INSTANCE.getAutoPositionChecked() + " show " + ApplicationContext.INSTANCE.getShowPoiChecked());
		System.out.println("MAP nearby " + CameraTracker.getInstance().nearbyCameras.size() + " markers " + ApplicationContext.INSTANCE.getCameraMarkers());
		for (FactoryCamera c : CameraTracker.getInstance().nearbyCameras) System.out.println("MAP cam " + c.getName() + " " + c.getLatitude() + "," + c.getLongitude() + " t" + c.getTypeId() + " s" + c.getSpeed());
		for (Marker m : g.getMarkers()) System.out.println("MAP marker " + m.getPosition() + " vis " + m.isVisible() + " icon " + m.getIcon());
		System.out.println("MAP speed " + ((android.widget.TextView) map.findViewById(com.valtetro.androidspeed.free.R.id.driveSpeedTxt)).getText() + " dist " + ((android.widget.TextView) map.findViewById(com.valtetro.androidspeed.free.R.id.mapDistanceCenterTxt)).getText()+ " lim " + ((android.widget.TextView) map.findViewById(com.valtetro.androidspeed.free.R.id.mapSpeedLimit)).getText() + " warn " + map.findViewById(com.valtetro.androidspeed.free.R.id.warningMapLay).getVisibility());
	}
}
