/*
 * Obtains the device's Firebase messaging token when the service starts and again on each refresh
 * callback. It publishes the token through the static field refreshedToken, which other code
 * reads. The class also has a connectivity check that shows a toast when the device is offline.
 */
package com.evbevio.ownstores.firebaserv;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    public static String refreshedToken;
    public static String token1;

    @Override
    public void onCreate() {
        super.onCreate();
// Get token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only logs whether a token exists, never the token itself; getToken may still be null at
        // startup.
        Log.e("FCMTOKEN->", refreshedToken != null ? "token received" : "no token");
    }

    @Override
    public void onTokenRefresh() {
        // Overwrites the shared token so readers of refreshedToken get the latest one.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)

                getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Returns true only when an active network exists, is connected and is available. Any
        // failure falls through to the toast and false.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())

            return true;


        Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();


        return false;

    }

    private void sendRegistrationToServer(String token) {
        token1= token;
    }



}
