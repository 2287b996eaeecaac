/*
 * Shows a map screen with nearby speed cameras, the current drive speed and camera warnings, and
 * reacts to callbacks from the ProximityNotifier it registers with. onCreate builds the views and
 * takes the map helper and GoogleMap from the embedded fragment. When a helper exists, it sets up
 * listeners, marker clustering and a tile overlay, and it scales three mask bitmaps to the screen
 * size. Speed updates post refresh runnables to the UI thread and can trigger recreateMapFragment,
 * which swaps in a new fragment and starts a watcher thread; initMap repeats the map setup on the
 * new helper and restores the stored camera position. Most methods synchronize on the activity,
 * and the static accessors taking thiz let helper classes read and set its private state.
 */
package com.valtetro.androidspeed.ui.newui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.SettingsContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.utils.map.maptools.CustomSupportMapFragment;
import com.valtetro.androidspeed.view.CommercialBanner;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.maps.GeoPoint;

import java.text.DecimalFormat;

import unnamed.HideControlsRunnable;
import unnamed.ShowControlsRunnable;
import unnamed.DisablePagingRunnable;
import unnamed.ActivitiesStopClickListener;
import unnamed.BitmapUtils;
import unnamed.CameraTracker;
import unnamed.ClusterController;
import unnamed.ClusterOptions;
import unnamed.LunarTileProvider;
import unnamed.RefreshMapRunnable;
import unnamed.RefreshMapViewRunnable;
import unnamed.RecreateMapFragmentRunnable;
import unnamed.MapAnimationStartRunnable;
import unnamed.MapBoundsCenterListener;
import unnamed.WarningInAnimationListener;
import unnamed.MapFragmentWatcherThread;
import unnamed.MapLocationCenterListener;
import unnamed.MapManager;
import unnamed.WarningOutAnimationListener;
import unnamed.MarkerInfoFactory;
import unnamed.PanListener;
import unnamed.ProximityNotifier;

/**
 * Receives the notifier callbacks (onSpeedUpdate, onWarningShown, onCameraDetected and the rest)
 * and handles touches on the small map image; full-map mode is kept in isFullMap and reapplied on
 * resume and focus changes.
 */
public class NewFragmentMapActivity extends SampleFragmentActivity implements
        View.OnTouchListener, ClusterController {
    private static final String TAG = NewFragmentMapActivity.class.getName();

    private TextView mapDistanceText;
    private TextView mapSpeedLimitText;
    private TextView warningSpeedLimitText;
    private TextView warningSpeedLimitImpText;
    private TextView mapSpeedLimitImpText;
    private TextView driveSpeedText;
    private TextView driveSpeedUnitText;

    private ImageView showPoiCheckBox;
    private ImageView autoPositionCheckBox;
    private ImageView mapCamTypeImage;

    private ImageView mapCenter;
    private ImageView smallMap;

    /**
     * Prints at most two decimals and drops trailing zeros, so 1.234 becomes "1.23" and 1.5
     * becomes "1.5".
     */
    private final DecimalFormat distanceFormat = new DecimalFormat("#.##");
    /**
     * Volatile so the animations loaded in onCreate are visible to other threads reading them
     * through getWarningInAnim and getWarningOutAnim.
     */
    private volatile Animation warningInAnim;
    private volatile Animation warningOutAnim;

    /**
     * Null when the fragment could not provide a map; onCreate guards every use on that path.
     * setMapHelper replaces it after the fragment is recreated.
     */
    private volatile MapManager mapHelper;

    private volatile RelativeLayout mapLayout;
    private RelativeLayout fullMapLayout;
    private RelativeLayout mapTopLayout;
    private RelativeLayout mapBottomLayout;
    private RelativeLayout mapBackground;
    private RelativeLayout mapSpeedImgLayout;
    private RelativeLayout mapSpeedImgLayoutImp;

    private boolean isFullMap = false;
    /**
     * Scaled mask images: index 0 is the middle mask shown in mapCenter, index 1 the top strip and
     * index 2 the bottom strip.
     */
    private Bitmap[] mapBitmaps;
    /**
     * Set by onWarningShown and cleared by onWarningCleared and onSpeedCameraCleared.
     * showWarningAnimation posts an animation only while it is true.
     */
    private volatile boolean warningActive = false;

    /**
     * Stays null unless the free version shows a banner, which is why the full-map methods check
     * it before changing its visibility.
     */
    private volatile RelativeLayout adContainer;

    /**
     * recreateMapFragment adds a new fragment but does not store it; the new instance arrives
     * through setMapFragment.
     */
    private volatile CustomSupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Set only through setCameraPosition; initMap moves the new map's camera to it.
     */
    private CameraPosition cameraPosition;

    /**
     * Each static accessor takes the activity as thiz so outside helper classes can reach private
     * fields. The setters return the value they store.
     */
    public static CustomSupportMapFragment setMapFragment(
            NewFragmentMapActivity thiz,
            CustomSupportMapFragment mapFragment) {
        thiz.mapFragment = mapFragment;
        return mapFragment;
    }

    public static GoogleMap setGoogleMap(NewFragmentMapActivity thiz,
            GoogleMap googleMap) {
        thiz.googleMap = googleMap;
        return googleMap;
    }

    public static MapManager getMapHelper(NewFragmentMapActivity thiz) {
        return thiz.mapHelper;
    }

    public static CameraPosition setCameraPosition(NewFragmentMapActivity thiz,
            CameraPosition cameraPosition) {
        thiz.cameraPosition = cameraPosition;
        return cameraPosition;
    }

    public static MapManager setMapHelper(NewFragmentMapActivity thiz,
            MapManager mapHelper) {
        thiz.mapHelper = mapHelper;
        return mapHelper;
    }

    public static RelativeLayout getMapLayout(NewFragmentMapActivity thiz) {
        return thiz.mapLayout;
    }

    private volatile RelativeLayout warningMapLayout;
    private volatile RelativeLayout warningMapLayoutImp;

    /**
     * True from recreateMapFragment until clearMapRecreating is called; isMapRecreating exposes
     * it.
     */
    private boolean mapRecreating = false;

    public static RelativeLayout getWarningMapLayout(
            NewFragmentMapActivity thiz) {
        return thiz.warningMapLayout;
    }

    public static RelativeLayout getWarningMapLayoutImp(
            NewFragmentMapActivity thiz) {
        return thiz.warningMapLayoutImp;
    }

    @Override
    synchronized protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (SettingsContext.INSTANCE.getAlwaysOnTop()) {
            // Keep screen on
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.new_map_fragment);

        // Registers only while fewer than three listeners exist; onDestroy removes this screen
        // again, so a recreated screen takes its place.
        if (ProximityNotifier.getInstance().listeners.size() < 3) {
            ProximityNotifier.getInstance().addListener(this);
        }

        warningInAnim = AnimationUtils.loadAnimation(this,
                R.anim.warninganim_in);
        // The loaded animations get a fixed 300 ms duration, which overrides whatever the XML
        // resources declare.
        warningInAnim.setDuration(300);
        warningOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.warninganim_out);
        warningOutAnim.setDuration(300);

        showPoiCheckBox = (ImageView) findViewById(R.id.showPoiCheckBox);
        autoPositionCheckBox = (ImageView) findViewById(R.id.autoPositionCheckBox);
        mapCenter = (ImageView) findViewById(R.id.mapCenter);

        mapCamTypeImage = (ImageView) findViewById(R.id.mapCamTypeImgLeft);
        smallMap = (ImageView) findViewById(R.id.smallMap);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);

        // The fragment is declared in the layout, so it exists once setContentView has run; both
        // mapHelper and googleMap come from it.
        mapFragment = (CustomSupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapViewFragment);

        mapHelper = mapFragment.getMapHelper();
        googleMap = mapFragment.getMap();

        // A null helper means the map could not be created: the dialog cannot be cancelled, the
        // second setPositiveButton replaces the first, so OK runs ActivitiesStopClickListener, and
        // the map is left alone.
        if (mapHelper == null) {

            // Google Map is not available
            SpannableString message = new SpannableString(
                    "Google Map is not available. Please upgrade your Google Play Services:\nhttps://play.google.com/store/apps/details?id=com.google.android.gms");
            Linkify.addLinks(message, Linkify.ALL);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(R.drawable.icon).setMessage(message).setCancelable(false)
                    .setPositiveButton("OK", new ActivitiesStopClickListener())
                    .create();

            dialog.show();

            // Make the textview clickable. Must be called after show()
            ((TextView) dialog.findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }
        else {
            // Starts from an empty map without zoom buttons. MapBoundsCenterListener is used here,
            // while initMap uses MapLocationCenterListener for a recreated map.
            mapHelper.clear();
            mapHelper.getUiSettings().setZoomControlsEnabled(false);

            mapHelper.setMapListener(new MapBoundsCenterListener(this));
            enableClustering();
            mapFragment.setPanListener(new PanListener());
        }

        mapDistanceText = (TextView) findViewById(R.id.mapDistanceCenterTxt);
        mapSpeedLimitText = (TextView) findViewById(R.id.mapSpeedLimit);
        mapSpeedLimitImpText = (TextView) findViewById(R.id.mapSpeedLimitImp);
        warningSpeedLimitText = (TextView) findViewById(R.id.warningSpeedlimit);
        warningSpeedLimitImpText = (TextView) findViewById(R.id.warningSpeedlimitImp);
        driveSpeedText = (TextView) findViewById(R.id.driveSpeedTxt);
        driveSpeedUnitText = (TextView) findViewById(R.id.driveSpeedUnitTxt);

        fullMapLayout = (RelativeLayout) findViewById(R.id.fullMap);
        mapTopLayout = (RelativeLayout) findViewById(R.id.mapTopLay);
        mapBottomLayout = (RelativeLayout) findViewById(R.id.mapBottomLay);
        mapBackground = (RelativeLayout) findViewById(R.id.mapBackgr);

        warningMapLayout = (RelativeLayout) findViewById(R.id.warningMapLay);
        warningMapLayoutImp = (RelativeLayout) findViewById(R.id.warningMapLayImp);

        mapSpeedImgLayout = (RelativeLayout) findViewById(R.id.mapSpeedImgLay);
        mapSpeedImgLayoutImp = (RelativeLayout) findViewById(R.id.mapSpeedImgLayImp);

        smallMap.setOnTouchListener(this);

        // registerListeners ends in refreshMap, which draws cameras through mapHelper, so it runs
        // only when a helper exists.
        if (mapHelper != null) {
            registerListeners();
        }
        // Fixes the speed field at the width of three digits plus padding, so speeds from 0 to 999
        // fit without the text view resizing on each update.
        final float maxWidth = driveSpeedText.getPaint().measureText("000");
        driveSpeedText.setWidth((int) maxWidth
                + driveSpeedText.getPaddingLeft()
                + driveSpeedText.getPaddingRight());
        if (mapHelper != null) {
            addTileOverlay();
        }

        // The banner is added only in the free version, and its request is marked as a test
        // request.
        if (ApplicationContext.INSTANCE.getFreeVersion()) {
            adContainer = (RelativeLayout) findViewById(R.id.linearLayout);
            final AdView adView = new CommercialBanner(this,
                    AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
            adContainer.addView(adView);
            final AdRequest adRequest = new AdRequest();
            adRequest.setTesting(true);
            adView.loadAd(adRequest);
        }

        // The listeners get this activity so they can call back into it when each warning
        // animation finishes.
        warningInAnim.setAnimationListener(new WarningInAnimationListener(this));
        warningOutAnim.setAnimationListener(new WarningOutAnimationListener(
                this));

        // map mask images
        if (mapBitmaps == null) {
            mapBitmaps = new Bitmap[3];

            // Mask width is the screen width less 10% in integer steps, e.g. 1080 - 1080*10/100 =
            // 972.
            final int width = getWindowManager().getDefaultDisplay().getWidth();
            final int warningBitmapdWidth = width - width * 10 / 100;

            final int height = getWindowManager().getDefaultDisplay()
                    .getHeight();
            // heights of the surrounding layout images
            final Bitmap camera01 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.new_isch_home_btn_add_cam_01);
            final Bitmap info01 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.new_isch_home_btn_info_01);
            final Bitmap bgr01Top1 = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.new_isch_bgr_01_map_mask_01_top);
            final Bitmap dotgrey = BitmapFactory.decodeResource(getResources(),
                    R.drawable.new_isch_home_dot_grey_01);
            // Sums the heights of the images around the map, plus 25 and the top mask counted
            // twice. With heights of 80, 60, 30 and 10, that gives 80+60+25+60+10 = 235, so on a
            // 1920-pixel screen the middle mask is 1685 tall.
            final int layoutImageHeight = camera01.getHeight()
                    + info01.getHeight() + 25 + bgr01Top1.getHeight() * 2
                    + dotgrey.getHeight();
            // mask bitmap
            final int warningBitmapdHeight = height - layoutImageHeight;
            // These four bitmaps were decoded only for their heights, so they are recycled at
            // once.
            camera01.recycle();
            info01.recycle();
            bgr01Top1.recycle();
            dotgrey.recycle();

            final Bitmap maskMiddle = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.new_isch_bgr_01_map_mask_01_middle);
            final Bitmap maskTop = BitmapFactory.decodeResource(getResources(),
                    R.drawable.new_isch_bgr_01_map_mask_01_top);
            final Bitmap maskBottom = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.new_isch_bgr_01_map_mask_01_bottom);
            final ImageView warningTopImage = (ImageView) findViewById(R.id.mapTop);
            final ImageView warningBottomImage = (ImageView) findViewById(R.id.mapBottom);

            // middle
            mapBitmaps[0] = Bitmap.createScaledBitmap(maskMiddle,
                    warningBitmapdWidth, warningBitmapdHeight, false);
            mapCenter.setImageBitmap(mapBitmaps[0]);
            maskMiddle.recycle();

            // top
            mapBitmaps[1] = Bitmap.createScaledBitmap(maskTop,
                    warningBitmapdWidth, maskTop.getHeight(), false);
            warningTopImage.setImageBitmap(mapBitmaps[1]);
            maskTop.recycle();

            // bottom
            mapBitmaps[2] = Bitmap.createScaledBitmap(maskBottom,
                    warningBitmapdWidth, maskBottom.getHeight(), false);
            warningBottomImage.setImageBitmap(mapBitmaps[2]);
            maskBottom.recycle();
        }

    }

    /**
     * Gives the map container an explicit size, centred in its parent; used to fit the map back
     * into the framed layout.
     */
    synchronized private void setMapLayoutSize(final int width, final int height) {
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.mapLayout.setLayoutParams(params);
    }

    /**
     * Publishes this activity through ListenersContext, syncs the POI checkbox with the stored
     * flag, starts with no warning or limit labels, and then draws the map once.
     */
    synchronized private void registerListeners() {
        ListenersContext.INSTANCE.setNewMapActivity(this);
        if (ApplicationContext.INSTANCE.getShowPoiChecked()) {

            showPoiCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_checked_01);
        }
        else {
            showPoiCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_01);
        }
        hideWarningLayouts();
        hideSpeedLabels();
        this.refreshMap();
    }

    /**
     * Full refresh: updates the texts, then has BitmapUtils redraw the camera markers from the
     * tracker's nearbyCameras list. onSpeedUpdate uses it once per tracker change.
     */
    public synchronized final void refreshMap() {
        updateSpeedTexts();
        BitmapUtils.getInstance(this).showCameras(mapHelper, googleMap,
                CameraTracker.getInstance().nearbyCameras);

    }

    /**
     * Shared by both refresh paths. It writes speed and unit, and writes the camera distance only
     * while a camera is set. Metric switches to metres below 1 km (0.456 gives "456 m", exactly 1
     * gives "1 km"). Imperial switches to yards at 1 mile or less (exactly 1 gives "1760 yard").
     * It also stores the current point and may recentre the map.
     */
    private void updateSpeedTexts() {
        driveSpeedText
                .setText(Integer.toString(ApplicationContext.INSTANCE.getDriveSpeed()));
        if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
            driveSpeedUnitText.setText("km/h");
        }
        else {
            driveSpeedUnitText.setText("mi/h");
        }

        if (ApplicationContext.INSTANCE.getCamera()) {
            if ("Metric".equals(ApplicationContext.INSTANCE.getUnitSystem())) {
                if (ApplicationContext.INSTANCE.getDistance() >= 1) {
                    mapDistanceText.setText(distanceFormat
                            .format(ApplicationContext.INSTANCE.getDistance())
                            + " km");
                }
                else {
                    mapDistanceText.setText(distanceFormat
                            .format(ApplicationContext.INSTANCE.getDistance() * 1000.0)
                            + " m");
                }

            }
            else {
                if (ApplicationContext.INSTANCE.getDistance() > 1) {
                    mapDistanceText.setText(distanceFormat
                            .format(ApplicationContext.INSTANCE.getDistance())
                            + " mi");
                }
                else {
                    mapDistanceText.setText(distanceFormat
                            .format(ApplicationContext.INSTANCE.getDistance() * 1760.0)
                            + " yard");
                }
            }
        }
        // GeoPoint takes microdegrees, so 52.5 becomes 52500000; the int cast truncates toward
        // zero.
        ApplicationContext.INSTANCE.setCurrentPoint(
                new GeoPoint((int) (ListenersContext.INSTANCE.getCurrentLatitude() * 1E6),
                        (int) (ListenersContext.INSTANCE.getCurrentLongitude() * 1E6)));

        // With auto position on, every refresh animates the camera to the current location at zoom
        // 15.
        if (ApplicationContext.INSTANCE.getAutoPositionChecked()) {
            autoPositionCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_checked_01);
            final LatLng latLng = new LatLng(
                    ListenersContext.INSTANCE.getCurrentLatitude(),
                    ListenersContext.INSTANCE.getCurrentLongitude());
            // center the map on the current position
            mapHelper.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        }
        else {
            autoPositionCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_01);
        }
    }

    /**
     * Light refresh used for updates without a tracker change: only the existing camera markers
     * are refreshed on googleMap.
     */
    public synchronized final void refreshMapView() {
        updateSpeedTexts();

        BitmapUtils.getInstance(this).refreshCameras(googleMap);

    }

    /**
     * Both warning starters run warningOutAnim; what happens when it ends is decided by the
     * listener attached in onCreate.
     */
    synchronized private void startWarningAnim() {
        warningMapLayout.startAnimation(warningOutAnim);
    }

    synchronized private void startWarningImpAnim() {
        warningMapLayoutImp.startAnimation(warningOutAnim);
    }

    /**
     * Toggles the stored show-POI flag and its checkbox image, then redraws so the markers follow
     * the new setting.
     */
    synchronized public void showPoi(final View view) {
        if (!ApplicationContext.INSTANCE.getShowPoiChecked()) {
            showPoiCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_checked_01);
            ApplicationContext.INSTANCE.setShowPoiChecked(true);
        }
        else {
            showPoiCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_01);
            ApplicationContext.INSTANCE.setShowPoiChecked(false);
        }

        refreshMap();
    }

    /**
     * Toggles auto position. Turning it on centres the map right away instead of waiting for the
     * next speed update.
     */
    synchronized public void autoPosition(final View view) {
        if (!ApplicationContext.INSTANCE.getAutoPositionChecked()) {
            autoPositionCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_checked_01);
            ApplicationContext.INSTANCE.setAutoPositionChecked(true);

            final LatLng latLng = new LatLng(ListenersContext.INSTANCE.getCurrentLatitude(),
                    ListenersContext.INSTANCE.getCurrentLongitude());
            // center the map on the current position
            mapHelper.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        }
        else {
            autoPositionCheckBox
                    .setImageResource(R.drawable.new_isch_checkbox_01);
            ApplicationContext.INSTANCE.setAutoPositionChecked(false);
        }
    }

    /**
     * Stretches the map over the whole parent, hides the frame, background and ad, and shows
     * fullMapLayout. The main pager is asked on its own UI thread to hide its controls.
     */
    synchronized private void enterFullMap() {
        isFullMap = true;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mapLayout.setLayoutParams(params);

        mapTopLayout.setVisibility(View.INVISIBLE);
        mapCenter.setVisibility(View.INVISIBLE);
        mapBottomLayout.setVisibility(View.INVISIBLE);
        mapBackground.setVisibility(View.INVISIBLE);
        fullMapLayout.setVisibility(View.VISIBLE);
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }

        ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
                new HideControlsRunnable());

    }

    public void fullMap(final View view) {
        enterFullMap();
    }

    /**
     * Returns the map to the framed size: mapCenter's size plus 20 pixels in height. fullMapLayout
     * is set to GONE, so it no longer takes up layout space.
     */
    synchronized public final void exitFullMap() {
        isFullMap = false;

        setMapLayoutSize(mapCenter.getWidth(), mapCenter.getHeight() + 20);

        mapTopLayout.setVisibility(View.VISIBLE);
        mapCenter.setVisibility(View.VISIBLE);
        mapBottomLayout.setVisibility(View.VISIBLE);
        mapBackground.setVisibility(View.VISIBLE);
        fullMapLayout.setVisibility(View.GONE);
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }

        ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
                new ShowControlsRunnable());
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Masking strips the pointer index bits, so only the action code is compared. Returning
        // true for every event consumes ACTION_DOWN, which is needed for the view to receive the
        // matching ACTION_UP. DOWN stops the pager from paging, and UP leaves full-map mode.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // touch
                ActivitiesContext.INSTANCE.getMainPager().runOnUiThread(
                        new DisablePagingRunnable());
                break;
            case MotionEvent.ACTION_UP:
                exitFullMap();
                break;
        }

        return true;
    }

    @Override
    synchronized protected void onResume() {
        // Before the first layout pass mapCenter reports a width and height of 0, so this sizing
        // can be tiny. onWindowFocusChanged applies the same sizing again once the window has
        // focus.
        if (isFullMap) {
            enterFullMap();
        }
        else {

            setMapLayoutSize(mapCenter.getWidth(),
                    mapCenter.getHeight() + 20);
        }
        super.onResume();
    }

    @Override
    synchronized public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (isFullMap) {
            enterFullMap();
        }
        else {
            setMapLayoutSize(mapCenter.getWidth(),
                    mapCenter.getHeight() + 20);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the main pager instead of closing this activity.
        ActivitiesContext.INSTANCE.getMainPager().onBackPressed();
    }

    synchronized public final boolean isFullMapMode() {

        return isFullMap;
    }

    /**
     * Consumes the tracker's changed flag, so RefreshMapRunnable runs once per change and
     * RefreshMapViewRunnable on every other update. A camera refresh is posted only when its time
     * has come and the proximity notifier is not running; the refresh time is then set to now.
     */
    @Override
    synchronized public final void onSpeedUpdate() {
        // Without a map helper, speed updates are ignored entirely.
        if (mapHelper != null) {
            int calledFor = 0;
            final CameraTracker cameraTracker = CameraTracker.getInstance();
            if (cameraTracker.changed) {
                cameraTracker.changed = false;
                calledFor = 1;
            }

            if (calledFor == 1) {

                runOnUiThread(new RefreshMapRunnable(this));
            }
            else {
                runOnUiThread(new RefreshMapViewRunnable(this));
            }
            // Recreation needs both an elapsed replace time and an idle notifier; if the notifier
            // is running, the check repeats on the next update.
            if (ApplicationContext.INSTANCE.getNextMapReplaceTime() <= System
                    .currentTimeMillis()) {
                if (!ProximityNotifier.getInstance().running) {
                    ApplicationContext.INSTANCE
                            .setNextMapReplaceTime(System.currentTimeMillis());
                    runOnUiThread(new RecreateMapFragmentRunnable(this));
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removes all markers and overlays before the activity goes away, and the registrations
        // of onCreate, so nothing keeps calling or holding this screen.
        if (mapHelper != null) {
            mapHelper.clear();
        }
        ProximityNotifier.getInstance().listeners.remove(this);
        // Clears the shared reference only if it still points at this screen, so a newer screen
        // that registered meanwhile stays registered.
        if (ListenersContext.INSTANCE.getNewMapActivity() == this) {
            ListenersContext.INSTANCE.setNewMapActivity(null);
        }
        super.onDestroy();
    }

    /**
     * Picks the mini icon for cam types 0 to 4; any other value leaves the previous icon. It then
     * shows the distance and either the metric or the imperial speed-limit sign with the current
     * limit, depending on getMetricTable.
     */
    synchronized private void updateCameraIcon() {

        switch (ApplicationContext.INSTANCE.getCamType()) {
            case 0:
                mapCamTypeImage
                        .setImageResource(R.drawable.new_isch_camera_unknown_mini_icon);
                break;

            case 1:
                mapCamTypeImage
                        .setImageResource(R.drawable.new_isch_camera_speedcam_mini_icon);
                break;

            case 2:
                mapCamTypeImage
                        .setImageResource(R.drawable.new_isch_camera_redlight_mini_icon);
                break;

            case 3:
                mapCamTypeImage
                        .setImageResource(R.drawable.new_isch_camera_mobile_mini_icon);
                break;
            case 4:
                mapCamTypeImage
                        .setImageResource(R.drawable.new_isch_camera_section_mini_icon);
                break;
        }
        mapDistanceText.setVisibility(View.VISIBLE);
        mapCamTypeImage.setVisibility(View.VISIBLE);
        if (SettingsContext.INSTANCE.getMetricTable()) {
            mapSpeedImgLayout.setVisibility(View.VISIBLE);
            mapSpeedLimitText.setVisibility(View.VISIBLE);
            mapSpeedLimitImpText.setVisibility(View.INVISIBLE);
            mapSpeedImgLayoutImp.setVisibility(View.INVISIBLE);
            mapSpeedLimitText.setText(Integer.toString(ApplicationContext.INSTANCE
                    .getSpeed()));
        }
        else {
            mapSpeedImgLayoutImp.setVisibility(View.VISIBLE);
            mapSpeedLimitImpText.setVisibility(View.VISIBLE);
            mapSpeedLimitText.setVisibility(View.INVISIBLE);
            mapSpeedImgLayout.setVisibility(View.INVISIBLE);
            mapSpeedLimitImpText.setText(Integer.toString(ApplicationContext.INSTANCE
                    .getSpeed()));
        }

    }

    /**
     * Hides the distance, the icon and both limit texts; the two sign layouts keep their
     * visibility.
     */
    synchronized private void hideSpeedLabels() {
        mapDistanceText.setVisibility(View.INVISIBLE);
        mapCamTypeImage.setVisibility(View.INVISIBLE);
        mapSpeedLimitText.setVisibility(View.INVISIBLE);
        mapSpeedLimitImpText.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the warning layout that matches getMetricTable, hides the other one, and writes the
     * current limit into it.
     */
    synchronized private void updateWarningTexts() {
        if (SettingsContext.INSTANCE.getMetricTable()) {
            warningMapLayout.setVisibility(View.VISIBLE);
            warningMapLayoutImp.setVisibility(View.INVISIBLE);

            warningSpeedLimitText.setText(Integer
                    .toString(ApplicationContext.INSTANCE.getSpeed()));
        }
        else {

            warningMapLayoutImp.setVisibility(View.VISIBLE);
            warningMapLayout.setVisibility(View.INVISIBLE);
            warningSpeedLimitImpText.setText(Integer
                    .toString(ApplicationContext.INSTANCE.getSpeed()));

        }
    }

    /**
     * Animations are cleared before hiding, so a running animation cannot keep drawing the
     * layouts.
     */
    synchronized private void hideWarningLayouts() {
        warningMapLayout.clearAnimation();
        warningMapLayoutImp.clearAnimation();
        warningMapLayout.setVisibility(View.INVISIBLE);
        warningMapLayoutImp.setVisibility(View.INVISIBLE);

    }

    @Override
    synchronized public final void onWarningShown() {

        // The flag is set before the try block, so it stays set even if the animation start
        // throws. Any NullPointerException inside is only logged.
        warningActive = true;
        try {
            if (ApplicationContext.INSTANCE.getCamera()) {

                if (SettingsContext.INSTANCE.getMetricTable()) {
                    startWarningAnim();

                }
                else {
                    startWarningImpAnim();
                }

            }

        }
        catch (final NullPointerException ex) {
            Log.v(TAG, "setWarningAnim");
        }
    }

    @Override
    final public void onWarningCleared() {
        // Clearing the flag makes later showWarningAnimation calls do nothing. The layouts keep
        // their current visibility.
        warningActive = false;
        warningMapLayout.clearAnimation();
        warningMapLayoutImp.clearAnimation();
    }

    @Override
    synchronized final public void onSpeedCameraCleared() {
        warningActive = false;
        hideSpeedLabels();
        hideWarningLayouts();
    }

    /**
     * The plain detection shows the camera icon and hides the warnings, while onCameraDetectedImp
     * also shows the warning layout with the limit.
     */
    @Override
    synchronized final public void onCameraDetected() {
        updateCameraIcon();

        hideWarningLayouts();

    }

    @Override
    synchronized final public void onCameraDetectedImp() {

        updateCameraIcon();
        updateWarningTexts();
    }

    static public Animation getWarningOutAnim(
            NewFragmentMapActivity thiz) {
        return thiz.warningOutAnim;
    }

    static public Animation getWarningInAnim(
            NewFragmentMapActivity thiz) {
        return thiz.warningInAnim;
    }

    /**
     * Posts the animation to the UI thread only while a warning is active, so after
     * onWarningCleared any further calls are ignored.
     */
    static public void showWarningAnimation(
            final NewFragmentMapActivity thiz, final Animation anim) {
        if (thiz.warningActive) {
            thiz.runOnUiThread(new MapAnimationStartRunnable(thiz, anim));
        }
    }

    /**
     * Empties the container, then removes the old fragment and adds a fresh one under the
     * "mapViewFragment" tag. commit only schedules the transaction, so mapRecreating is raised and
     * a watcher thread is started to follow up after it completes.
     */
    static public void recreateMapFragment(
            NewFragmentMapActivity thiz) {

        thiz.mapLayout.removeAllViews();
        FragmentTransaction fragmentTransaction = thiz
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(thiz.mapFragment);
        fragmentTransaction.add(R.id.mapLayout, new CustomSupportMapFragment(),
                "mapViewFragment");
        fragmentTransaction.commit();
        thiz.mapRecreating = true;
        new MapFragmentWatcherThread(thiz, (byte) 0).start();
    }

    static public boolean isMapRecreating(NewFragmentMapActivity thiz) {
        return thiz.mapRecreating;
    }

    /**
     * Lowers the flag and always returns false.
     */
    static public boolean clearMapRecreating(NewFragmentMapActivity thiz) {
        thiz.mapRecreating = false;
        return false;
    }

    public static CustomSupportMapFragment getMapFragment(NewFragmentMapActivity thiz) {
        return thiz.mapFragment;
    }

    /**
     * Same setup as onCreate, applied to a recreated map: clear, listener, clustering and pan
     * handling. registerListeners then redraws the map. The overlay is added next, and last the
     * camera moves to the stored cameraPosition.
     */
    public static void initMap(NewFragmentMapActivity thiz) {
        thiz.mapHelper.clear();
        thiz.mapHelper.getUiSettings().setZoomControlsEnabled(false);
        thiz.mapHelper.setMapListener(new MapLocationCenterListener(thiz));
        thiz.enableClustering();
        thiz.mapFragment.setPanListener(new PanListener());
        if (thiz.mapHelper != null) {
            thiz.registerListeners();
        }

        thiz.addTileOverlay();
        thiz.mapHelper.moveCamera(CameraUpdateFactory.newCameraPosition(thiz.cameraPosition));

    }

    /**
     * Clusters the camera markers; the icons of the clusters come from MarkerInfoFactory.
     */
    private void enableClustering() {

        final MarkerInfoFactory iconProvider = new MarkerInfoFactory(this);
        final ClusterOptions options = new ClusterOptions();
        options.markerInfoFactory = iconProvider;
        mapHelper.setClusterOptions(options);

    }

    /**
     * Adds the tile overlay to the map.
     */
    private void addTileOverlay() {
        // Each call adds a new overlay with its own provider; both callers run it after the
        // helper's clear().
        final LunarTileProvider provider = new LunarTileProvider();
        mapHelper.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
    }

}
