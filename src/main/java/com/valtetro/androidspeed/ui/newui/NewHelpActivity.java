/*
 * Shows a series of HTML help pages from the app's assets in a WebView, paged with left and right
 * arrow images. The asset names come from the "htmlToShow" string array in the launching intent's
 * extras. currentPage indexes that array and starts at its last entry. loadCurrentPage reads the
 * chosen asset as text and loads it with the asset folder as base URL. goRight and goLeft move one
 * step and enable or shadow the arrows at the ends, and both back paths ask CameraTracker to
 * refresh before leaving.
 */
package com.valtetro.androidspeed.ui.newui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valtetro.androidspeed.free.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.CameraTracker;

public class NewHelpActivity extends SampleActivity {
    /**
     * Both stay -1 until onCreate reads the page list.
     */
    private int currentPage = -1;
    private int pageCount = -1;
    private WebView helpWebView;
    private ImageView prevButton;
    private ImageView nextButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.new_help_form);

        this.helpWebView = (WebView) findViewById(R.id.helpView);
        nextButton = (ImageView) findViewById(R.id.butgoright);
        prevButton = (ImageView) findViewById(R.id.butgoleft);

        this.pageCount = getIntent().getExtras().getStringArray("htmlToShow").length;
        // Starts on the last page: with three names, currentPage is 2 and the right arrow is
        // disabled.
        this.currentPage = pageCount - 1;

        loadCurrentPage();

        // A single page disables both arrows. Otherwise only the right arrow is disabled here, and
        // the left arrow keeps its layout state.
        if (pageCount == 1) {
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.new_isch_btn_arrow_right_01_shadow);
            prevButton.setEnabled(false);
            prevButton.setImageResource(R.drawable.new_isch_btn_arrow_left_01_shadow);
        }
        else {
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.new_isch_btn_arrow_right_01_shadow);
        }

    }

    /**
     * Lines are joined without separators, and the stream is closed once read. On an IOException,
     * reading stops and the text read so far is returned.
     */
    private static String readStream(final InputStream in) {
        final InputStreamReader is = new InputStreamReader(in);
        final StringBuilder sb = new StringBuilder();
        final BufferedReader br = new BufferedReader(is);
        try {

            String read = br.readLine();

            while (read != null) {
                sb.append(read);
                read = br.readLine();
            }
            br.close();
        }
        catch (final IOException ex) {
        }
        return sb.toString();
    }

    /**
     * If the asset cannot be opened, the IOException is swallowed and the WebView keeps showing
     * the previous page.
     */
    private void loadCurrentPage() {
        {
            try {

                final String data = readStream(getResources()
                        .getAssets()
                        .open(getIntent().getExtras().getStringArray(
                                "htmlToShow")[currentPage]));
                // The asset folder as base URL lets relative links and images in the page resolve
                // against the app's assets.
                helpWebView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);

            }
            catch (final IOException ex) {

            }
        }
    }

    public void goRight(final View v) {
        // Stepping onto the last index disables the right arrow; for example, with three pages,
        // going from 1 to 2. Any other step leaves both arrows enabled.
        if (currentPage == pageCount - 2) {
            currentPage++;
            loadCurrentPage();
            nextButton.setEnabled(false);
            nextButton
                    .setImageResource(R.drawable.new_isch_btn_arrow_right_01_shadow);
            prevButton
                    .setImageResource(R.drawable.new_isch_btn_arrow_left_01);
            prevButton.setEnabled(true);
        }
        else {
            currentPage++;
            loadCurrentPage();
            prevButton.setEnabled(true);
            prevButton
                    .setImageResource(R.drawable.new_isch_btn_arrow_left_01);
            nextButton.setEnabled(true);
        }
    }

    public void goLeft(final View v) {

        // Stepping from index 1 to 0 disables the left arrow; any other step only re-enables the
        // right arrow.
        if (currentPage == 1) {
            currentPage--;
            loadCurrentPage();
            prevButton.setEnabled(false);
            prevButton
                    .setImageResource(R.drawable.new_isch_btn_arrow_left_01_shadow);
            nextButton
                    .setImageResource(R.drawable.new_isch_btn_arrow_right_01);
            nextButton.setEnabled(true);
        }
        else {
            currentPage--;
            loadCurrentPage();
            nextButton
                    .setImageResource(R.drawable.new_isch_btn_arrow_right_01);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The tracker is refreshed before the screen closes, on both the hardware back key and the
        // on-screen back button.
        CameraTracker.getInstance().refresh();
        super.onBackPressed();
    }

    @Override
    public void backButton(final View v) {
        CameraTracker.getInstance().refresh();
        super.backButton(v);
    }
}
