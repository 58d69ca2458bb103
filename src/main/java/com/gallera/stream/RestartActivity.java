package com.gallera.stream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Restarts the app: starts the {@code next} intent, kills the process given as {@code pid},
 *  then exits this process. */
public final class RestartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final android.content.Intent next = getIntent().getParcelableExtra("next");
        final int pid = getIntent().getIntExtra("pid", -1);
        // The next screen is started before any process is killed; a missing next only kills and
        // exits.
        if (next != null) startActivity(next);
        // An absent pid reads as -1 and kills nothing.
        if (pid > 0) android.os.Process.killProcess(pid);
        finish();
        Runtime.getRuntime().exit(0);
    }
}
