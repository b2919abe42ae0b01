package com.vincent.loadfilelibrary.engine.x5.activity;

import android.os.Bundle;

import com.vincent.loadfilelibrary.SwipeBackActivity;
import com.vincent.loadfilelibrary.engine.x5.util.X5FallbackOpener;

import java.io.File;

/**
 * Shows a file with X5's file reader (extras "file_path", "file_name"). Without an X5 core the
 * file goes to another app, and the screen closes.
 */
public class X5FileLoaderActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("file_path");
        if (path != null) {
            X5FallbackOpener.open(this, new File(path));
        }
        finish();
    }
}
