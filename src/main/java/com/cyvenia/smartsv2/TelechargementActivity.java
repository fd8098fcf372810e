package com.cyvenia.smartsv2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Opened once the device's folder exists on the server. Its button downloads the configuration
 * of that folder (RechercheFichier in mode "Installation"), which then opens MenuActivity.
 */
public class TelechargementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telechargement);

        Button btnTelecharger = findViewById(R.id.btn_telecharger);
        btnTelecharger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idInfo = MainActivity.getDeviceIMEI(TelechargementActivity.this);
                new RechercheFichier(idInfo, TelechargementActivity.this, "Installation").execute();
            }
        });
    }
}
