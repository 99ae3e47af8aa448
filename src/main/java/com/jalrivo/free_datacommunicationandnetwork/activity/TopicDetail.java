/*
 * Downloads one topic's PDF and opens it. It posts the topic id as form parameters, takes the raw
 * response body as bytes, writes them to a file named after the topic, and starts PdfViewer with
 * that name. A network error or a failed write shows a toast and finishes the screen.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.util.ApiConstants;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_datacommunicationandnetwork.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a topic's PDF (extras job_id, job_name), keeps it as <filesDir>/<job_name>.pdf for
 * offline reading and shows it through PdfViewer.
 */
public class TopicDetail extends AppCompatActivity {

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        final String jobId = getIntent().getStringExtra("job_id");
        final String jobName = getIntent().getStringExtra("job_name");

        // Uses a custom byte[] request so the PDF body reaches deliverResponse unchanged; a string
        // request would decode it as text.
        Request<byte[]> pdfRequest = new Request<byte[]>(Request.Method.POST, ApiConstants.SERVER_URL,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        downloadFailed();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("topic_id", jobId);
                params.put("api_key", ApiConstants.API_KEY);
                params.put("method", ApiConstants.TOPIC_PDF_METHOD);
                return params;
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the body bytes through unchanged and builds a cache entry from the
                // response headers.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] pdf) {
                // The file name comes from the topic name, so downloading the same topic again
                // overwrites the earlier copy, and PdfViewer finds it by the same name.
                try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), jobName + ".pdf"))) {
                    out.write(pdf);
                } catch (IOException e) {
                    downloadFailed();
                    // Returning here stops PdfViewer from opening a file that was not written.
                    return;
                }
                Intent intent = new Intent(TopicDetail.this, PdfViewer.class);
                intent.putExtra("pdf_name", jobName);
                startActivity(intent);
                // Finishing here means Back from the PDF returns to the screen that opened the
                // topic.
                finish();
            }
        };
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(pdfRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so a response arriving after the screen is gone is not processed.
        requestQueue.stop();
        super.onDestroy();
    }

    private void downloadFailed() {
        Toast.makeText(this, "Could not download the topic", Toast.LENGTH_SHORT).show();
        finish();
    }
}
