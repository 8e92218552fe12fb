/*
 * Opens Main3Activity without a layout of its own and finishes, so Back from the shop does not
 * return here.
 */
package com.evbevio.ownstores.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Main3Activity.class));
        finish();
    }
}
