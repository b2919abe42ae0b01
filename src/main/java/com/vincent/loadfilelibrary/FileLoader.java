/*
 * Decides how a file is shown in the app, based on its file extension: text-like files go to
 * TxtFileLoader, Office formats to PoiFileLoader, and anything else to X5Manager. It is a single
 * shared instance that also holds the top bar options and click listener set by the service.
 * PoiDocumentPreviewActivity reads these when it builds its menu.
 */
package com.vincent.loadfilelibrary;

import android.content.Context;

import com.ixlaren.memobile.fileload.LoadFileService;
import com.vincent.loadfilelibrary.engine.FileEngine;
import com.vincent.loadfilelibrary.engine.poi.PoiFileLoader;
import com.vincent.loadfilelibrary.engine.txt.TxtFileLoader;
import com.vincent.loadfilelibrary.engine.x5.X5Manager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Picks the engine that shows a file: text files in the txt previewer, Office documents in the
 * document viewer, everything else through X5. Keeps the top bar options the previewers show.
 */
public final class FileLoader {

    private static final FileLoader INSTANCE = new FileLoader();

    /**
     * Extensions are matched in lower case only, so the extension from loadFile is lowered before
     * it is looked up here.
     */
    private static final List<String> TXT = Arrays.asList("txt", "log", "json", "xml");
    private static final List<String> OFFICE = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx");

    /**
     * Shared state read later by the previewers; a null or empty list means the preview screen
     * shows no options button.
     */
    private List<String> topBarOptions;
    private LoadFileService.OnTopBarOptionClickListener topBarListener;

    private FileLoader() {
    }

    public static FileLoader getInstance() {
        return INSTANCE;
    }

    public List<String> getTopBarOptions() {
        return topBarOptions;
    }

    public LoadFileService.OnTopBarOptionClickListener getTopBarListener() {
        return topBarListener;
    }

    /**
     * Replaces both the options and the listener together, and returns this so calls can be
     * chained; already open screens keep what they read at creation.
     */
    public FileLoader setTopBarOptions(List<String> options, LoadFileService.OnTopBarOptionClickListener listener) {
        this.topBarOptions = options;
        this.topBarListener = listener;
        return this;
    }

    public void loadFile(Context context, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, so "Report.DOCX" gives "docx" and
        // "a.tar.gz" gives "gz". A name with no dot gives "", which matches neither list and goes
        // to X5Manager.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        Context app = context.getApplicationContext();
        FileEngine engine;
        if (TXT.contains(ext)) {
            engine = new TxtFileLoader(app);
        } else if (OFFICE.contains(ext)) {
            engine = new PoiFileLoader(app);
        } else {
            // X5Manager is not a FileEngine, so this branch opens the file itself and returns
            // before the shared openFile call.
            X5Manager.getInstance().init(app).openFile(file, null);
            return;
        }
        engine.openFile(file);
    }
}
