package com.evbevio.ownstores.Helper;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevio.ownstores.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the store's API as the screens make it: the answer is JSON with "status";
 * "success" goes to the screen, "failure" to its own handler or, without one, shows "message".
 */
public class ServerCall {
    private static RequestQueue queue;

    /** The app's one request queue: its threads serve every screen and list for the life of the app. */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public interface Success {
        void onSuccess(JSONObject object) throws JSONException;
    }

    public interface Failure {
        void onFailure(String message);
    }

    public static void get(Context context, String url, Success success) {
        send(context, Request.Method.GET, url, null, success, null);
    }

    public static void send(Context context, int method, String url, Map<String, String> params,
                            Success success, Failure failure) {
        StringRequest request = new StringRequest(method, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("success")) {
                    success.onSuccess(object);
                } else if (failure != null) {
                    failure.onFailure(object.getString("message"));
                } else {
                    Toast.makeText(context, object.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, context.getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
            }
        }, error -> Toast.makeText(context, context.getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }
}
