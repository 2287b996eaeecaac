package com.valtetro.androidspeed.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.google_direction.DownlaodRoutDatas;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import unnamed.MapClickHandler;

/**
 * QA route simulation: the first tap on the map sets the simulator's start, the second its end.
 * The route between them is then downloaded from the route service named by the "routeserver"
 * setting, and RouteParserTask restarts the app in simulator mode along it.
 */
public class QaActivity extends FragmentActivity {

	private GoogleMap googleMap;
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_form);
		infoText = (TextView) findViewById(R.id.qaInfoTxt);
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.qaMapFragment)).getMap();
		googleMap.setOnMapClickListener(new MapClickHandler(this));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				ListenersContext.INSTANCE.getCurrentLatitude(), ListenersContext.INSTANCE.getCurrentLongitude()), 12));
		ListenersContext.INSTANCE.setStartSimulatorPosition(null);
		ListenersContext.INSTANCE.setEndSimulatorPosition(null);
	}

	/**
	 * Marks the tapped point as start, or as end, which starts the download. Later taps are ignored.
	 */
	public void placeMarker() {
		LatLng tapped = new LatLng(ActivitiesContext.INSTANCE.getTappedLat(), ActivitiesContext.INSTANCE.getTappedLong());
		LatLng start = ListenersContext.INSTANCE.getStartSimulatorPosition();
		if (start == null) {
			ListenersContext.INSTANCE.setStartSimulatorPosition(tapped);
			googleMap.addMarker(new MarkerOptions().position(tapped).title("Start"));
			infoText.setText(R.string.qa_end_hint);
		} else if (ListenersContext.INSTANCE.getEndSimulatorPosition() == null) {
			ListenersContext.INSTANCE.setEndSimulatorPosition(tapped);
			googleMap.addMarker(new MarkerOptions().position(tapped).title("End")
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			infoText.setText(R.string.qa_download_hint);
			if (ApplicationContext.INSTANCE.getProp() == null) {
				ApplicationContext.INSTANCE.loadProperties(getApplicationContext());
			}
			String url = ApplicationContext.INSTANCE.getProp().getProperty("routeserver")
					+ "?origin=" + start.latitude + "," + start.longitude
					+ "&destination=" + tapped.latitude + "," + tapped.longitude;
			new DownlaodRoutDatas(this).execute(new String[] { url });
		}
	}
}
