package com.google.android.gms.samples.vision.ocrreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera text-recognition screen (camera and recognizer can't be had here): the
 * user types the text the camera would read, and Done returns it.
 */
public class OcrCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        final EditText text = new EditText(this);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, text.getText().toString()));
            finish();
        });
        layout.addView(text);
        layout.addView(done);
        setContentView(layout);
    }
}
