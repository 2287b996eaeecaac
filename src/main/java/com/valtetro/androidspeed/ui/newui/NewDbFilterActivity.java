/*
 * Lists the private camera points from SkipPointRepository as a table of rows and grey separators.
 * Each row holds a removed-state icon, the name, the distance from the current position, a type
 * icon or speed sign, and delete and map buttons. onResume reloads the points and rebuilds the
 * table, and the sort handlers reorder that same list before rebuilding. Deletions pass through
 * confirmation dialogs whose listeners receive this activity, and deletePoint removes matching
 * cameras from both databases by switching FactoryCameraCache's global database name. Map flags
 * and the selected point live in ActivitiesContext, which the map methods and both back handlers
 * read and update.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtetro.androidspeed.bean.FactoryCamera;
import com.valtetro.androidspeed.bean.SkipPoint;
import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.util.PointComparator;
import com.valtetro.androidspeed.util.PointComparatorByName;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BackupManager;
import unnamed.DeleteSkipPointClickListener;
import unnamed.EnableFilterButtonClickListener;
import unnamed.FactoryCameraCache;
import unnamed.FilterApplyTouchListener;
import unnamed.FilterCancelTouchListener;
import unnamed.FilterPoiClickListener;
import unnamed.NoOpClickListener;
import unnamed.PoiRepository;
import unnamed.SetListClickListener;
import unnamed.SkipPointClickListener;
import unnamed.SkipPointFinder;
import unnamed.SkipPointRepository;
import unnamed.CameraTracker;

/**
 * This activity allows to delete private cameras and set their status to removed in database both
 */
public class NewDbFilterActivity extends SampleFragmentActivity {


   private SkipPointRepository cameraRepository;
   /**
    * Static and assigned in onCreate; the static deletePoint uses both, so an instance must have
    * been created before it is called.
    */
   private static FactoryCameraCache factoryDatabase;
   private static PoiRepository privateDatabase;

   private TableLayout filterTable;
   private TextView titleView;
   private TextView noPrivateCamText;
   private TextView trackNameText;
   private TextView trackDistanceText;
   private RelativeLayout mapLayout;
   private RelativeLayout clearLayout;
   private RelativeLayout addLayout;
   private ImageView showAllButton;

   /**
    * Reused for each row during rebuildTable; after a build it refers to the last row added.
    */
   private TableRow currentRow;

   private GoogleMap map;

   /**
    * Holds every row and separator added to filterTable, so the next rebuild can take them out.
    */
   private List<View> rowViews;
   /**
    * Set by onResume, applyChanges and setPoints; rebuildTable and the sort handlers need it to be
    * non-null.
    */
   private List<SkipPoint> points;

   /**
    * A false flag means the next click sorts ascending, and each sort flips its flag. The two
    * flags are independent, so switching columns does not reset the other one.
    */
   private boolean nameSortAscending = false;
   private boolean distanceSortAscending = false;

   /**
    * Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14" and 5.0 gives "5".
    */
   private DecimalFormat distanceFormat = new DecimalFormat("#.##");

   /**
    * These static accessors take an activity and expose its private fields to code outside the
    * class; setPoints also returns the list it stored.
    */
   public static RelativeLayout getMapLayout(NewDbFilterActivity activity) {
      return activity.mapLayout;
   }

   public static List setPoints(NewDbFilterActivity activity,List points) {
      activity.points = points;
      return points;
   }

   public static SkipPointRepository getCameraRepository(NewDbFilterActivity activity) {
      return activity.cameraRepository;
   }

   public static ImageView getShowAllButton(NewDbFilterActivity activity) {
      return activity.showAllButton;
   }

   public static RelativeLayout getAddLayout(NewDbFilterActivity activity) {
      return activity.addLayout;
   }

   public static RelativeLayout getClearLayout(NewDbFilterActivity activity) {
      return activity.clearLayout;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);

      if ( SettingsContext.INSTANCE.getAlwaysOnTop() ) {
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                 | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }

      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

      setContentView(R.layout.new_db_filter_form);

      this.cameraRepository = SkipPointRepository.getInstance(this);
      factoryDatabase = FactoryCameraCache.getInstance(this);
      privateDatabase = PoiRepository.getInstance(this);
      filterTable = (TableLayout) findViewById(R.id.filtertablelayout);
      showAllButton = (ImageView) findViewById(R.id.butshowallpoi);
      SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapViewFragment);
      map = mapFragment.getMap();
      map.getUiSettings().setCompassEnabled(false);
      map.getUiSettings().setZoomControlsEnabled(false);
      mapLayout = (RelativeLayout) findViewById(R.id.mapLay);
      clearLayout = (RelativeLayout) findViewById(R.id.clearLay);
      addLayout = (RelativeLayout) findViewById(R.id.addLay);

      soundIcon = (ImageView) findViewById(R.id.soundIconImg);
      upgradeIcon = (ImageView) findViewById(R.id.upgradeIconImg);

      titleView = (TextView) findViewById(R.id.titleId);
      noPrivateCamText = (TextView) findViewById(R.id.noPrivateCam);
      trackNameText = (TextView) findViewById(R.id.tracknametxt);
      trackDistanceText = (TextView) findViewById(R.id.trackdistancetxt);
      rowViews = new ArrayList<View>();

      // The map overlay starts hidden and the show-all toggle off. The red marker bitmap stored
      // here is what showCurrentLocation and showAllPoi use for the selected point.
      ActivitiesContext.INSTANCE.setMapAvailable(false);
      ActivitiesContext.INSTANCE.setShowAllPoi(false);
      ActivitiesContext.INSTANCE.setBmpActual(BitmapFactory.decodeResource(getResources(), R.drawable.marker_red));

      clearLayout.setOnTouchListener(new FilterCancelTouchListener(this));
      addLayout.setOnTouchListener(new FilterApplyTouchListener(this));

      // The icon follows getShowPoiChecked(), not the show-all flag that was just
      // set to false and that showAllPoi tests.
      if (ApplicationContext.INSTANCE.getShowPoiChecked())
         showAllButton.setImageResource(R.drawable.new_isch_btn_pois_01);
      else
         showAllButton.setImageResource(R.drawable.isch_btn_one_poi_01);
   }

   /**
    * Rebuild the table with all available rows
    */
   public final void rebuildTable() {

      // delete all rows from views
      if (!rowViews.isEmpty()) {
         // Removes every row and separator recorded in rowViews from the table before new ones are
         // added.
         for (View v : rowViews) {
            filterTable.removeView(v);
         }
      }

      // The dimension is read in pixels and truncated to int, and it is applied with
      // COMPLEX_UNIT_PX, so no further scaling happens.
      int textSize = (int) getResources().getDimension(R.dimen.dbfilter_table_textSize);

      Bitmap delete = BitmapFactory.decodeResource(getResources(), R.drawable.new_isch_btn_delete_01);
      int deleteHeight = delete.getHeight();

      // The top padding of the name and distance cells is a third of the delete icon's height: a
      // 48 px icon gives 16 px.
      int paddingTxt = deleteHeight / 3;

      // With no points the table stays empty, the no-cameras text shows, the clear control is
      // hidden, and the headers are disabled with their sort marks reset.
      if (points.isEmpty()) {

         noPrivateCamText.setVisibility(View.VISIBLE);
         clearLayout.setVisibility(View.GONE);
         trackNameText.setEnabled(false);
         trackDistanceText.setEnabled(false);
         trackNameText.setText("Name");
         trackDistanceText.setText("Distance");

      } else {

         noPrivateCamText.setVisibility(View.GONE);
         clearLayout.setVisibility(View.VISIBLE);
         trackNameText.setEnabled(true);
         trackDistanceText.setEnabled(true);

         for (SkipPoint point : points) {

            currentRow = new TableRow(this);
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            String pointName = point.getName();

            //remove column
            ImageView removeIcon;
            removeIcon = new ImageView(this);
            removeIcon.setClickable(true);

            // A getRemoved() value of 1 shows the minus icon; any other value shows the plus icon.
            if (point.getRemoved() == 1)
               removeIcon.setImageResource(R.drawable.new_isch_btn_minus_01_dbfilter);
            else
               removeIcon.setImageResource(R.drawable.new_isch_btn_plus_01_dbfilter);

            currentRow.addView(removeIcon);

            //name column
            TextView txtName = new TextView(this);
            txtName.setId(Integer.MAX_VALUE);
            txtName.setText(pointName);
            txtName.setGravity(Gravity.CENTER);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            txtName.setPadding(0, paddingTxt, 0, 0);
            currentRow.addView(txtName);

            //distance column
            TextView txtDistance = new TextView(this);

            // Distance is measured from the current ListenersContext position and stored on
            // the point. The sort methods sort before they rebuild, so a sort sees the distances
            // from the previous build.
            double calculatedDistance = SkipPointFinder.distance(
                    point.getLatitude(),
                    point.getLongitude(),
                    ListenersContext.INSTANCE.getCurrentLatitude(),
                    ListenersContext.INSTANCE.getCurrentLongitude());

            point.setDistance(calculatedDistance);

            // The distance is shown in kilometres by default. With the Imperial unit system the km
            // value is scaled to metres for metersToMiles and replaced by a miles string.
            String distanceText = distanceFormat.format(calculatedDistance) + " km";
            if ("Imperial".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
               double calculatedDistanceMiles = SkipPointFinder.metersToMiles((float) calculatedDistance * 1000);
               distanceText = distanceFormat.format(calculatedDistanceMiles) + " mi";
            }
            txtDistance.setText(distanceText);
            txtDistance.setGravity(Gravity.CENTER);
            txtDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            txtDistance.setPadding(0, paddingTxt, 0, 0);
            currentRow.addView(txtDistance);

            // obtain the appropriate red light icon
            if (point.getTypeId() == 2) {
               // Type ids 2, 3 and 4 get a fixed camera icon in this column. Any other type gets a
               // speed sign chosen by the unit system and the metric-table setting in the branches
               // below.
               ImageView iconCamera = new ImageView(this);
               iconCamera.setImageResource(R.drawable.new_isch_camera_redlight_pdb);
               currentRow.addView(iconCamera);
            }//obtain the appropriate mobile icon
            else if (point.getTypeId() == 3) {
               ImageView iconCamera = new ImageView(this);
               iconCamera.setImageResource(R.drawable.new_isch_camera_mobile_pdb);
               currentRow.addView(iconCamera);
            }//obtain the appropriate section icon
            else if (point.getTypeId() == 4) {
               ImageView iconCamera = new ImageView(this);
               iconCamera.setImageResource(R.drawable.new_isch_camera_section_pdb);
               currentRow.addView(iconCamera);
            }//set the image and text of speed limits, first for metric and then for imperial
            else if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem()) && SettingsContext.INSTANCE.getMetricTable()) {
               // Metric with the metric table: the raw speed, centred on the red sign.
               RelativeLayout limitLay = new RelativeLayout(this);
               TextView sign = new TextView(this);
               sign.setText(Integer.toString((int) point.getSpeed()));
               sign.setGravity(Gravity.CENTER);
               sign.setTextColor(Color.BLACK);
               sign.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
               sign.setBackgroundResource(R.drawable.new_isch_red_sign_01_dbfilter_new);

               limitLay.addView(sign);
               limitLay.setGravity(Gravity.CENTER);
               currentRow.addView(limitLay);
            } else if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem()) && !SettingsContext.INSTANCE.getMetricTable()) {
               // Metric without the metric table: the raw speed on the imperial-style icon,
               // aligned to the bottom.
               RelativeLayout limitLay = new RelativeLayout(this);
               TextView sign = new TextView(this);
               sign.setText(Integer.toString((int) point.getSpeed()));
               sign.setGravity(Gravity.BOTTOM | Gravity.CENTER);
               sign.setTextColor(Color.BLACK);
               sign.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
               sign.setBackgroundResource(R.drawable.new_isch_icon_spd_limit_imperial_mapicon);

               limitLay.addView(sign);
               limitLay.setGravity(Gravity.CENTER);
               currentRow.addView(limitLay);

            } else if ("Imperial".equals(ApplicationContext.INSTANCE.getUnitSystem()) && !SettingsContext.INSTANCE.getMetricTable()) {
               // The speed is multiplied by the kilometre-to-mile factor and truncated by the int
               // cast: 100 becomes 62.137… and shows as 62.
               RelativeLayout limitLay = new RelativeLayout(this);
               TextView sign = new TextView(this);
               double speedInImperial = point.getSpeed() * 0.621371192237334;
               sign.setText(Integer.toString((int) speedInImperial));
               sign.setGravity(Gravity.BOTTOM | Gravity.CENTER);
               sign.setTextColor(Color.BLACK);
               sign.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
               sign.setBackgroundResource(R.drawable.new_isch_icon_spd_limit_imperial_mapicon);
               limitLay.addView(sign);
               limitLay.setGravity(Gravity.CENTER);
               currentRow.addView(limitLay);
            } else {
               // Reached for Imperial with the metric table, and for any unit system that is
               // neither Metric nor Imperial: the converted speed, centred on the red sign.
               RelativeLayout limitLay = new RelativeLayout(this);
               TextView sign = new TextView(this);
               double speedInMph = point.getSpeed() * 0.621371192237334;
               sign.setText(Integer.toString((int) speedInMph));
               sign.setGravity(Gravity.CENTER);
               sign.setTextColor(Color.BLACK);
               sign.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
               sign.setBackgroundResource(R.drawable.new_isch_red_sign_01_dbfilter_new);
               limitLay.addView(sign);
               limitLay.setGravity(Gravity.CENTER);
               currentRow.addView(limitLay);
            }

            ImageView deleteIcon = new ImageView(this);
            deleteIcon.setClickable(true);
            deleteIcon.setImageResource(R.drawable.new_isch_btn_delete_01);
            // The point id is kept as the content description; the delete listener also receives
            // the point itself.
            deleteIcon.setContentDescription(Integer.toString(point.getId()));

            deleteIcon.setClickable(true);
            deleteIcon.setOnClickListener(new SkipPointClickListener(this, point));
            currentRow.addView(deleteIcon);

            ImageView mapIcon = new ImageView(this);
            mapIcon.setClickable(true);
            mapIcon.setImageResource(R.drawable.new_isch_btn_map_01);
            mapIcon.setContentDescription(Integer.toString(point.getId()));
            mapIcon.setClickable(true);
            // The map listener receives only the activity, so the id in the content description is
            // the only row-specific value set on this icon.
            mapIcon.setOnClickListener(new FilterPoiClickListener(this));
            currentRow.addView(mapIcon);

            filterTable.addView(currentRow);


            View separator = new View(this);
            separator.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            separator.setBackgroundColor(Color.GRAY);
            // These TableLayout params, 2 by 2 px with 5 px top and bottom margins, replace the 1
            // by 1 params set just before and are also passed to addView.
            android.widget.TableLayout.LayoutParams rowParam = new android.widget.TableLayout.LayoutParams(2, 2);
            rowParam.setMargins(0, 5, 0, 5);
            separator.setLayoutParams(rowParam);


            filterTable.addView(separator, rowParam);

            // Both views are recorded so the next rebuild can remove them.
            rowViews.add(currentRow);
            rowViews.add(separator);
         }
      }
   }

   /**
    * Show current location on the map
    */
   public final void showCurrentLocation() {
      // getActualPoint() must be non-null here.
      double selectedLat = ActivitiesContext.INSTANCE.getActualPoint().getLatitude();
      double selectedLng = ActivitiesContext.INSTANCE.getActualPoint().getLongitude();

      // remove all markers
      map.clear();

      // defining position for marker
      LatLng position = new LatLng(selectedLat, selectedLng);
      // Stored so that autoPosition can zoom back to this position later.
      ActivitiesContext.INSTANCE.setPoint(position);

      // setting map to normal view
      map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

      // setting red marker to map in selected position
      map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(ActivitiesContext.INSTANCE.getBmpActual())));

      // navigate map
      map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

      // Clearing the flag keeps it in step with the single-marker view left after map.clear.
      ActivitiesContext.INSTANCE.setShowAllPoi(false);
   }

   /**
    * Show confirm dialog to delete all private cameras
    */
   public final void confirmDeleteAll() {
      List<SkipPoint> allPoints;
      // The dialog is built only when the repository has points; with none, nothing is shown.
      allPoints = cameraRepository.getAllSkipPoints();

      if (!allPoints.isEmpty()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(false);
         builder.setTitle("Confirm");
         builder.setMessage("Do you really want to delete all private cameras?");
         // The positive listener gets this full list. The dialog cannot be dismissed with back or
         // an outside tap, because it is not cancelable.
         builder.setPositiveButton("Yes", new SetListClickListener(this, allPoints));

         builder.setNegativeButton("Cancel", new EnableFilterButtonClickListener(this));

         builder.show();
      }
   }


   /**
    * Delete the given cameras that are not marked as removed from the databases and clear the private camera list
    */
   public final void applyChanges(List<SkipPoint> pointsToDelete) {
      // Only points with getRemoved() == 0 are deleted from the databases and dropped from
      // CameraTracker; points with any other value are skipped in this loop.
      for (SkipPoint point : pointsToDelete) {
         if (point.getRemoved() == 0) {
            deletePoint(point);

            CameraTracker cameraTracker = CameraTracker.getInstance();

            cameraTracker.removeCamera(point);
         }

      }

      // Every skip point is then deleted from the repository, whatever its removed flag, and the
      // list is reloaded from the repository before the table is rebuilt.
      cameraRepository.deleteAllSkipPoints();
      this.points = cameraRepository.getAllSkipPoints();
      this.rebuildTable();

      // Set the modification flag for backups
      BackupManager backupManager = BackupManager.getInstance(this);
      backupManager.setHaveModification(true);
   }

   /**
    * Hide the map, if we are on map, or go back
    *
    * @param view the view that fired the call
    */
   @Override
   public void backButton(View view) {

      // While the map overlay is showing, the button only hides it; otherwise the superclass back
      // behaviour runs.
      if (ActivitiesContext.INSTANCE.getMapAvailable()) {
         ActivitiesContext.INSTANCE.setMapAvailable(false);
         mapLayout.setVisibility(View.GONE);
      } else {
         super.backButton(view);
      }

   }

   /**
    * Show the "add new point" screen
    *
    * @param view the view that fired the call
    */
   public void addNewPoi(View view) {

      // The database-filter flag is set before NewInsertActivity starts, the same way openNewPoiForm does.
      ActivitiesContext.INSTANCE.setDatabaseFilterActivityAvailable(true);

      Intent myIntent = new Intent(this, NewInsertActivity.class);
      startActivity(myIntent);
   }

   /**
    * Toggle between showing all private cameras and only the selected one
    *
    * @param view the view that fired the call
    */
   public void showAllPoi(View view) {

      // Adds markers without clearing existing ones. The point whose coordinates exactly equal getActualPoint()
      // gets the red bitmap, and all others get hue 210 (HUE_AZURE).
      if (!ActivitiesContext.INSTANCE.getShowAllPoi()) {
         showAllButton.setImageResource(R.drawable.new_isch_btn_pois_01);
         ActivitiesContext.INSTANCE.setShowAllPoi(true);
         List<SkipPoint> pointsInMap = cameraRepository.getAllSkipPoints();

         for (SkipPoint point : pointsInMap) {
            LatLng position = new LatLng(point.getLatitude(), point.getLongitude());
            // The comparison uses exact double equality against getActualPoint(), which must be
            // non-null here; a point that differs by any amount gets the azure marker.
            if (point.getLatitude() == ActivitiesContext.INSTANCE.getActualPoint().getLatitude() &&
                    point.getLongitude() == ActivitiesContext.INSTANCE.getActualPoint().getLongitude())
               map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(ActivitiesContext.INSTANCE.getBmpActual())));
            else
               map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
         }
      } else {
         // Turning show-all off calls showCurrentLocation, which clears every marker and redraws
         // only the selected one.
         showAllButton.setImageResource(R.drawable.isch_btn_one_poi_01);
         ActivitiesContext.INSTANCE.setShowAllPoi(false);
         showCurrentLocation();
      }
   }

   /**
    * Zoom automatically in current location
    *
    * @param view the view that fired the call
    */
   public void autoPosition(View view) {
      // Uses the position stored by showCurrentLocation and zooms to level 15 there.
      map.animateCamera(CameraUpdateFactory.newLatLngZoom(ActivitiesContext.INSTANCE.getPoint(), 15));
   }

   /**
    * Open new POI form ADDING.
    */
   public final void openNewPoiForm() {
      ActivitiesContext.INSTANCE.setDatabaseFilterActivityAvailable(true);

      Intent myIntent = new Intent(this, NewInsertActivity.class);
      startActivity(myIntent);
   }

   /**
    * Sort point in the table by name
    *
    * @param view the view that fired the call
    */
   public void sortTracksByName(View view) {

      // The first click sorts ascending and marks the Name header while resetting the Distance
      // header; the next click sorts in reverse order.
      if (!nameSortAscending) {
         Collections.sort(points, new PointComparatorByName());
         trackNameText.setText("\u25B2 Name ");
         trackDistanceText.setText("Distance");
         this.rebuildTable();
         nameSortAscending = true;

      } else {
         Collections.sort(points, Collections.reverseOrder(new PointComparatorByName()));
         trackNameText.setText("\u25BC Name ");
         trackDistanceText.setText("Distance");
         this.rebuildTable();
         nameSortAscending = false;
      }
   }

   /**
    * Sort points in the table by distance
    *
    * @param view the view that fired the call
    */
   public void sortTracksByDistance(View view) {


      // Same toggle as sortTracksByName, but it uses PointComparator and resets the Name header
      // instead.
      if (!distanceSortAscending) {
         Collections.sort(points, new PointComparator());
         trackDistanceText.setText("\u25B2 Distance ");
         trackNameText.setText("Name");
         this.rebuildTable();

         distanceSortAscending = true;
      } else {
         Collections.sort(points, Collections.reverseOrder(new PointComparator()));
         trackDistanceText.setText("\u25BC Distance ");
         trackNameText.setText("Name");
         this.rebuildTable();

         distanceSortAscending = false;
      }
   }

   /**
    * Show confirmation dialog to delete a single camera
    */
   public final void confirmDelete(final int pointId, final SkipPoint point) {
      // Unlike the delete-all dialog, this one stays cancelable; its positive listener gets both
      // the id and the point.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Confirm");
      builder.setMessage("Do you really want to delete?");
      builder.setPositiveButton("OK", new DeleteSkipPointClickListener(this, pointId, point));

      builder.setNegativeButton("Cancel", new NoOpClickListener());
      builder.show();
   }


   /**
    * Delete the camera at the point's position from the factory and the private database
    */
   public static void deletePoint(SkipPoint point) {

      // FactoryCameraCache keeps a global database name. It is saved here and restored at the end,
      // so other users of the cache see the same name afterwards.
      String currentDatabase = FactoryCameraCache.getDatabaseName();

      // Both ids are looked up at the point's coordinates before the name is switched, so the
      // lookups run against whatever database was selected on entry.
      int factoryCameraId = factoryDatabase.findNearestCameraId(point.getLatitude(), point.getLongitude());
      int privateCameraId = privateDatabase.findId(point.getLatitude(), point.getLongitude());

      FactoryCamera factoryCamera = new FactoryCamera();
      factoryCamera.setId(factoryCameraId);
      FactoryCameraCache.setDatabaseName("factory_database");
      factoryDatabase.deleteCamera(factoryCamera);

      // The same FactoryCamera object is reused with the private id, and the delete goes through
      // factoryDatabase with the name switched to the private database, not through
      // privateDatabase.
      factoryCamera.setId(privateCameraId);
      FactoryCameraCache.setDatabaseName("private_database");
      factoryDatabase.deleteCamera(factoryCamera);

      FactoryCameraCache.setDatabaseName(currentDatabase);

   }


   @Override
   public void onBackPressed() {

      // The back key re-enables the clear and apply controls. It then either finishes directly,
      // without calling super.onBackPressed, or hides the map overlay if it is showing.
      clearLayout.setEnabled(true);
      addLayout.setEnabled(true);

      if (!ActivitiesContext.INSTANCE.getMapAvailable()) {
         finish();
      } else {
         ActivitiesContext.INSTANCE.setMapAvailable(false);
         mapLayout.setVisibility(View.GONE);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void onResume() {
      titleView.setText(R.string.dbfiltertxtup);

      // The title size comes from a pixel dimension and is applied in px, like the table text.
      int textSize = (int) getResources().getDimension(R.dimen.dbfilter_title_textSize);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

      helpPages = new String[]{"guide.html", "restore.html", "importdb.html", "pdbfilter.html"};

      // The list is reloaded on every resume, so any earlier sort order is replaced by the
      // repository's order while the sort flags keep their values.
      points = cameraRepository.getAllSkipPoints();

      clearLayout.setEnabled(true);
      addLayout.setEnabled(true);

      updateSoundIcons();

      // Rebuilt only after points has been set, because rebuildTable reads it.
      this.rebuildTable();
      super.onResume();
   }


}
