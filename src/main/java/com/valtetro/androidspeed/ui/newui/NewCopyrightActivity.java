package com.valtetro.androidspeed.ui.newui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.free.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewCopyrightActivity extends SampleActivity {

   private TextView copyrightText;
   private TextView titleView;
   private ImageView infoIcon;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);

      // Keep-screen-on is added unconditionally here, with no settings check.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
              | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

      setContentView(R.layout.new_copyright_form);
      copyrightText = (TextView) findViewById(R.id.copyrighttxt);
      titleView = (TextView) findViewById(R.id.titleId);
      infoIcon = (ImageView) findViewById(R.id.infoIconImg);
   }

   @Override
   protected void onResume() {
       titleView.setText(R.string.copyrighttitle);

       infoIcon.setVisibility(View.INVISIBLE);

       // read copyright text from raw resource
       InputStream copyrightStream = this.getResources().openRawResource(R.raw.copyright_info);
       // An InputStreamReader built without a charset decodes with the platform default charset.
       InputStreamReader copyrightReader = new InputStreamReader(copyrightStream);

       StringBuilder text = new StringBuilder();
       BufferedReader bufReader = new BufferedReader(copyrightReader);
       try {
          String line = bufReader.readLine();
          // Each line gets a trailing newline, so lines "a" and "b" become "a\nb\n"; an empty
          // resource gives an empty string.
          while (line != null) {
             text.append(line);
             text.append("\n");
             line = bufReader.readLine();
          }

          bufReader.close();
          copyrightStream.close();
       } catch (IOException ioe) {
          copyrightText.setText("");
       }
       copyrightText.setText(text.toString());

      super.onResume();
   }
}
