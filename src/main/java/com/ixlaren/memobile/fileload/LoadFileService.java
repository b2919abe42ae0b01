package com.ixlaren.memobile.fileload;

import com.ixlaren.xrouter.template.XProvider;

import java.io.File;
import java.util.List;

/**
 * The document preview service of the file-loading component, reached through the router: opens
 * a file in the in-app previewer, whose top bar can carry extra options.
 */
public interface LoadFileService extends XProvider {

    /**
     * Hears a tap on one of the top bar's options.
     */
    interface OnTopBarOptionClickListener {
        void onClick(String actionItem, int index);
    }

    /**
     * The options shown in the previewer's top bar menu, in order, and who hears them.
     */
    LoadFileService setTopBarOptions(List<String> options, OnTopBarOptionClickListener listener);

    /**
     * Opens the file in the previewer.
     */
    void loadFile(File file);
}
