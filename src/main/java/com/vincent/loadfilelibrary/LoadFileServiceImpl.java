package com.vincent.loadfilelibrary;


import android.content.Context;

import com.ixlaren.memobile.fileload.LoadFileService;

import java.io.File;
import java.util.List;

/**
 * The file-loading component's preview service as the router hands it out.
 */
public class LoadFileServiceImpl implements LoadFileService {

    @Override
    public void init() {
    }

    @Override
    public LoadFileService setTopBarOptions(List<String> options, OnTopBarOptionClickListener listener) {
        FileLoader.getInstance().setTopBarOptions(options, listener);
        return this;
    }

    @Override
    public void loadFile(File file) {
        FileLoader.getInstance().loadFile(application(), file);
    }

    /** The running application (the router hands providers no context). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
