/*
 * Splash screen: shows the build's version name, then after a 3000 ms delay opens ActivitySynag
 * and closes itself.
 */
package com.example.assafbt.MyNeder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityFirst extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);
        TextView txv = (TextView) findViewById(R.id.tv_version);
        txv.setText("Version " + BuildConfig.VERSION_NAME);

        new Handler().postDelayed(
            new Runnable() {
                public void run() {
                    Intent i = new Intent(getApplicationContext(), ActivitySynag.class);
                    startActivity(i);
                    // Finishing takes the splash off the back stack, so pressing Back in
                    // ActivitySynag does not come back here.
                    finish();
                }
            },
            3000);
    }
}
