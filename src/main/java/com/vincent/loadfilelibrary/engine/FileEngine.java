package com.vincent.loadfilelibrary.engine;

import android.content.Context;

import com.vincent.loadfilelibrary.engine.x5.callback.ExistsCallback;

import java.io.File;

/**
 * One way of showing a file in the app: the txt previewer, the Office document viewer or X5.
 */
public abstract class FileEngine {

    protected Context context;

    public FileEngine(Context context) {
        this.context = context;
    }

    public abstract void openFile(File targetFile);

    public abstract void checkExists(File targetFile, ExistsCallback callback);
}
