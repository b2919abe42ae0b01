package com.vincent.loadfilelibrary;


import com.ixlaren.memobile.base.CoreApplication;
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
        FileLoader.getInstance().loadFile(CoreApplication.getAppContext(), file);
    }
}
