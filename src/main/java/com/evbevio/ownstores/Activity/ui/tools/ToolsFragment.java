/*
 * Account screen that shows either a guest panel with a login button or the signed-in user's
 * profile with edit, change-password and logout actions. On every return to the screen, onResume
 * picks the panel from the stored user_id. For a signed-in user it also starts getuser, which
 * enqueues a Volley profile request and fills the name, mobile and initial views. The name and
 * mobile kept in unameStr and umobileStr are what the edit button forwards. onCreateView must run
 * first, because it sets the context, queue and views the other methods use.
 */
package com.evbevio.ownstores.Activity.ui.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevio.ownstores.Activity.ChangePasswordActivity;
import com.evbevio.ownstores.Activity.EditProfileActivity;
import com.evbevio.ownstores.Activity.LoginAppUserActivity;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsFragment extends Fragment {

    Activity activity;


    RequestQueue queue;


    String app_id;
    String user_id;
    Context context;
    Button editBtn, changeBtn, loginBtn, logoutBtn;
    TextView mark, u_name, u_mobile, user_name;
    LinearLayout userView;
    RelativeLayout loginView;
    /**
     * Filled only by a successful profile response. Until then unameStr is null and the edit
     * button does nothing.
     */
    String unameStr, umobileStr;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tools, container, false);

        activity = getActivity();
        // Kept in a field because onResume and the logout dialog use it. It is set here, before
        // onResume runs.
        context = getContext();

        queue = ServerCall.queue(context);

        app_id = SharedHelper.getKey(context, "app_id");

        // An empty stored user_id selects the guest_id key instead.
        if (SharedHelper.getKey(context, "user_id").equals("")) {
            user_id = SharedHelper.getKey(context, "guest_id");
        } else {

            user_id = SharedHelper.getKey(context, "user_id");
        }

        loginBtn = root.findViewById(R.id.loginBtn);
        logoutBtn = root.findViewById(R.id.logoutBtn);
        loginView = root.findViewById(R.id.loginView);
        userView = root.findViewById(R.id.userView);
        user_name = root.findViewById(R.id.user_name);
        mark = root.findViewById(R.id.mark);
        u_name = root.findViewById(R.id.u_name);
        u_mobile = root.findViewById(R.id.u_mobile);
        editBtn = root.findViewById(R.id.editBtn);
        changeBtn = root.findViewById(R.id.changeBtn);

        // Cleared so both views start blank until onResume fills them.
        user_name.setText("");
        mark.setText("");

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the editor only after a profile has loaded, passing the current name and
                // mobile as extras.
                if (unameStr != null && !unameStr.equals("")) {
                    Intent mainIntent = new Intent(activity, EditProfileActivity.class);
                    mainIntent.putExtra("name", unameStr);
                    mainIntent.putExtra("mobile", umobileStr);
                    activity.startActivity(mainIntent);
                }
            }
        });

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(activity, ChangePasswordActivity.class);

                activity.startActivity(mainIntent);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(activity, LoginAppUserActivity.class);

                activity.startActivity(mainIntent);
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation first. setCancelable(false) means the back key cannot
                // dismiss it, so only Yes or No closes it, and No changes nothing.
                new AlertDialog.Builder(getContext())
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Logging out only blanks user_id. onResume and the
                                        // profile request read that value as the signed-in marker.
                                        SharedHelper.putKey(context, "user_id", "");
                                        Intent i = new Intent(context, Main3Activity.class);
                                        // If Main3Activity is already in the task, CLEAR_TOP
                                        // removes the activities above it before it is shown.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);

                                    }
                                })
                        .setNegativeButton("No", null)
                        .show();
            }
        });


        return root;
    }

    @Override
    public void onResume() {

        // Checked on every resume, so coming back from the login screen, or after logout, switches
        // panels without rebuilding the view.
        if (SharedHelper.getKey(context, "user_id").equals("")) {

            loginView.setVisibility(View.VISIBLE);
            userView.setVisibility(View.GONE);

            // A guest label and the initial "G" stand in for the profile values when there is no
            // user_id.
            user_name.setText("Guest");
            mark.setText("G");

        } else {
            loginView.setVisibility(View.GONE);
            userView.setVisibility(View.VISIBLE);
            // A new task each time, since an AsyncTask instance can run only once.
            new getuser().execute();

        }

        super.onResume();
    }

    /**
     * doInBackground only enqueues the request, and Volley calls the listeners when it completes,
     * so the task itself finishes almost at once.
     */
    public class getuser extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {


            parseUser();

            return null;
        }


        private void parseUser() {

            // Reads user_id straight from SharedHelper rather than the user_id field. onResume
            // starts this only when that value is non-empty, so the guest id is never sent here.
            final String url = Constant.GETPROFILE_URL + "?user_id=" + SharedHelper.getKey(context, "user_id");


            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Skips the update when the fragment is no longer attached, since
                            // getString and the views need it.
                            if (getContext() == null) return;
                            Log.e("Profile", url);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");

                                if (status.equals("success")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    user_name.setText(jsonObject1.getString("name"));
                                    u_name.setText(jsonObject1.getString("name"));
                                    u_mobile.setText(jsonObject1.getString("mobile"));
                                    // The initial is the name's first character upper-cased, so
                                    // "store" gives "S". An empty name keeps the blank set in
                                    // onCreateView.
                                    if (!jsonObject1.getString("name").isEmpty()) {
                                        mark.setText(String.valueOf(jsonObject1.getString("name").charAt(0)).toUpperCase());
                                    }

                                    // Saved for the edit button. A failed or non-success response
                                    // leaves any earlier values in place.
                                    unameStr = jsonObject1.getString("name");
                                    umobileStr = jsonObject1.getString("mobile");


                                } else {
                                    // Non-success responses show the server's message text as a
                                    // toast.
                                    String message = jsonObject.getString("message");
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(activity, getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getContext() == null) return;
                    Toast.makeText(activity, getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            // 5000 ms timeout, with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }

    }
}
