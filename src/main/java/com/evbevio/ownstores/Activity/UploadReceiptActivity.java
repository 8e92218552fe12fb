/*
 * Receipt screen for the order whose order_id arrives in the launching intent. loadReceipt asks
 * the server for that order's receipt and shows either the image or the server's message in its
 * place. The upload button opens the system picker. onActivityResult reads the picked image, sends
 * it Base64-encoded by POST and reloads the receipt when a reply comes.
 */
package com.evbevio.ownstores.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An order's payment receipt: shows the uploaded one, and uploads an image picked on the phone.
 */
public class UploadReceiptActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker launch to its result; onActivityResult ignores any other
     * code.
     */
    static final int PICK_IMAGE = 1;
    String order_id;
    ImageView receipt;
    TextView noReceipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_receipt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        order_id = getIntent().getStringExtra("order_id");
        receipt = findViewById(R.id.receipt);
        noReceipt = findViewById(R.id.noReceipt);
        findViewById(R.id.uploadBtn).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        loadReceipt();
    }

    private void loadReceipt() {
        // After either reply exactly one of the two views is visible: the image on success, or the
        // message text on failure.
        ServerCall.send(this, Request.Method.GET, Constant.GETPLACEORDER_URL + "?order_id=" + Uri.encode(order_id), null,
                object -> {
                    noReceipt.setVisibility(View.GONE);
                    receipt.setVisibility(View.VISIBLE);
                    UrlImageViewHelper.setUrlDrawable(receipt, object.getString("image"), R.drawable.dummy);
                },
                message -> {
                    noReceipt.setText(message);
                    noReceipt.setVisibility(View.VISIBLE);
                    receipt.setVisibility(View.GONE);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker gives RESULT_CANCELED or no data, and then nothing is sent.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // The picked content is copied in 8 KB chunks; read returns -1 at the end, which ends
            // the loop.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                image.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read failure shows a message and sends nothing; try-with-resources closes the
            // stream in either case.
            Toast.makeText(this, getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        // NO_WRAP leaves out line breaks, so the whole image goes as one form value; Base64 text
        // is about four thirds of the byte size, so 3000 bytes become 4000 characters.
        params.put("image", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
        ServerCall.send(this, Request.Method.POST, Constant.UPLOADRECEIPT_URL, params, object -> {
            Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
            // Reloading replaces the old message with the newly stored receipt.
            loadReceipt();
        }, null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
