/*
 * Opens a stored PDF in another app by sharing a FileProvider content URI with read permission,
 * then finishes. TopicDetail writes the file under the same name it passes here.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows <filesDir>/<pdf_name>.pdf by handing it to the PDF reader app.
 */
public class PdfViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is the pdf_name extra plus ".pdf" inside the files directory; a missing extra
        // gives "null.pdf".
        File pdf = new File(getFilesDir(), getIntent().getStringExtra("pdf_name") + ".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdf),
                "application/pdf");
        // Without this grant the viewer app cannot read the private file behind the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No PDF reader app found", Toast.LENGTH_LONG).show();
        }
        // Finishes whether or not a reader was found, so Back skips this empty screen.
        finish();
    }
}
