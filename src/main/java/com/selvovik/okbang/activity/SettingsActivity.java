/*
 * Lets the user view and change the server address. The field starts with the current setting, or
 * the resource default. Save writes the trimmed text under Config.PREF_SERVER in the default
 * preferences and closes the screen. ApiManager and Util read the setting on each use, so the new
 * address applies to the next request.
 */
package com.selvovik.okbang.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Config;
import com.selvovik.okbang.app.Util;

/**
 * Shows and edits the server address that every request and file url uses.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final EditText serverEdit = (EditText) findViewById(R.id.edit_server);
        serverEdit.setText(Util.getServer(this));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory value at once and writes to disk in the
                // background, so reads right after finish() already see it.
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit()
                        .putString(Config.PREF_SERVER, serverEdit.getText().toString().trim()).apply();
                Toast.makeText(SettingsActivity.this, "已保存", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
