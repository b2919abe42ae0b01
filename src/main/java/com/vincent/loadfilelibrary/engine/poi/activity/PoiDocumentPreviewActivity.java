/*
 * Shows an Office document given by a URI. On creation it builds the top bar and, if FileLoader
 * has options, a popup menu. It then looks up a viewer for the URI and converts the document to an
 * HTML page on a background task. A web view loads that page from its file. Pages are cached per
 * content hash, so reopening the same document skips conversion. onDestroy cancels the task and
 * clears the views, which the callbacks check before touching them.
 */
package com.vincent.loadfilelibrary.engine.poi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlaren.documentviewer.DVCancelable;
import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.documentviewer.DVUtilsKt;
import com.ixlaren.documentviewer.DocumentCallback;
import com.ixlaren.documentviewer.DocumentException;
import com.ixlaren.documentviewer.DocumentViewer;
import com.ixlaren.documentviewer.DocumentViewerRepo;
import com.ixlaren.microsoft_documentviewer.MicrosoftDocument;
import com.ixlaren.microsoft_documentviewer.MicrosoftDocumentViewer;
import com.vincent.loadfilelibrary.FileLoader;
import com.vincent.loadfilelibrary.R;
import com.vincent.loadfilelibrary.SwipeBackActivity;
import com.vincent.loadfilelibrary.topbar.NavigationBar;
import com.vincent.loadfilelibrary.topbar.NavigationBarHelper;
import com.vincent.loadfilelibrary.widget.popup.OptionItem;
import com.vincent.loadfilelibrary.widget.popup.OptionsPopup;

import java.io.File;

/**
 * Shows an Office document: the viewer registered for its extension converts it into an HTML page
 * (kept in the viewer's cache, keyed by the content's md5), which a web view then shows.
 */
public class PoiDocumentPreviewActivity extends SwipeBackActivity {

    /**
     * Intent extra holding the document Uri, set by Launcher and read in onCreate.
     */
    private static final String EXTRA_URI = "document_uri";
    /**
     * File name of the converted page inside the per-document cache directory.
     */
    private static final String PAGE_NAME = "index.html";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;
    private DVCancelable task;
    private OptionsPopup optionsPopup;

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * NEW_TASK lets a non-activity context, such as the application context, start this
         * screen.
         */
        public static void start(Context context, Uri uri) {
            Intent intent = new Intent(context, PoiDocumentPreviewActivity.class);
            intent.putExtra(EXTRA_URI, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dv_wv_based_preview);
        NavigationBar topBar = findView(R.id.dv_top_bar);
        webView = findView(R.id.dv_wv_preview);
        progressBar = findView(R.id.dv_progress);
        errorView = findView(R.id.dv_error);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");

        Uri uri = getIntent().getParcelableExtra(EXTRA_URI);
        // The title is the URI's last path segment, or empty when no URI was passed.
        NavigationBarHelper.initTopBar(topBar, this, uri == null ? "" : uri.getLastPathSegment());
        // The left button always closes the screen. The right button does something only when the
        // options popup was built below.
        topBar.setButtonListener((v, location) -> {
            if (location == NavigationBar.ButtonPosition.LEFT_FIRST) {
                finish();
            } else if (optionsPopup != null) {
                optionsPopup.show(v);
            }
        });
        // The options are read once here, so later calls to FileLoader.setTopBarOptions do not
        // change an open screen.
        if (FileLoader.getInstance().getTopBarOptions() != null && !FileLoader.getInstance().getTopBarOptions().isEmpty()) {
            NavigationBarHelper.setButton(topBar, this, NavigationBar.ButtonPosition.RIGHT_FIRST,
                    getResources().getDrawable(R.drawable.ic_even_more));
            optionsPopup = new OptionsPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String opt : FileLoader.getInstance().getTopBarOptions()) {
                optionsPopup.addItem(new OptionItem(null, opt));
            }
            optionsPopup.setOnOptionClickListener(FileLoader.getInstance().getTopBarListener());
        }
        // The top bar is set up before this check, so the back button still works on the error
        // screen.
        if (uri == null) {
            showError(getString(R.string.dv_preview_web_path_not_exist));
            return;
        }
        load(uri);
    }

    private void load(final Uri uri) {
        // Only a MicrosoftDocumentViewer can do the HTML conversion; any other viewer, or none,
        // gives the unsupported message.
        DocumentViewer<?> viewer = DocumentViewerRepo.INSTANCE.getViewerByUri(this, uri);
        if (!(viewer instanceof MicrosoftDocumentViewer)) {
            showError(getString(R.string.dv_preview_unsupported));
            return;
        }
        // Parsing runs on the calling thread; only the hashing and conversion in convert run on
        // the background task.
        final MicrosoftDocument document = (MicrosoftDocument) viewer.getParser().parse(uri);
        // The background work is given the application context rather than the activity.
        final Context app = getApplicationContext();
        final MicrosoftDocumentViewer<?> documentViewer = (MicrosoftDocumentViewer<?>) viewer;
        task = DVUtilsKt.runAsyncTask(new DocumentCallback<DVParsedResult>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(DVParsedResult result) {
                // onDestroy sets the views to null, so a result that arrives afterwards is dropped
                // instead of loaded.
                if (webView != null) {
                    webView.loadUrl(Uri.fromFile(new File(result.getResultPath())).toString());
                }
            }

            @Override
            public void onException(DocumentException ex) {
                showError(getString(R.string.dv_preview_failed));
            }

            @Override
            public void onCanceled() {
            }

            // The progress bar is hidden here whether the task succeeded or failed.
            @Override
            public void onComplete() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, () -> {
            try {
                return convert(app, documentViewer, document, uri);
            } catch (DocumentException e) {
                // reported through onException as the DocumentException it is
                throw PoiDocumentPreviewActivity.<RuntimeException>sneakyThrow(e);
            }
        });
    }

    /** Converts the document once; later opens of the same content reuse the page. */
    private static DVParsedResult convert(Context app, MicrosoftDocumentViewer<?> documentViewer,
                                          MicrosoftDocument document, Uri uri) throws DocumentException {
        // The cache key is the md5 of the document's content, so the same bytes at another URI
        // reuse the same page.
        String key = DVUtilsKt.md5OfStream(DVUtilsKt.uriAsStream(app, uri));
        // When hashing returns null, the "unknown" directory is used. The key check below then
        // skips the cached page, so such documents are converted on every open.
        File dir = documentViewer.getContext().getDocumentCacheDir(app, key == null ? "unknown" : key);
        File page = new File(dir, PAGE_NAME);
        // A page that is present but empty counts as missing and is converted again.
        if (key != null && page.exists() && page.length() > 0) {
            return new DVParsedResult(page.getAbsolutePath(), 0);
        }
        try {
            return document.convert2Html(app, dir, PAGE_NAME);
        } catch (DocumentException | RuntimeException | Error e) {
            // A failed conversion deletes any partial page, so the next open does not take it as a
            // cached result.
            page.delete();
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shows the message in place of the web view. The null checks make it harmless after
     * onDestroy.
     */
    private void showError(String message) {
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled before the views are cleared, and both happen before
        // super.onDestroy.
        if (task != null) {
            task.cancel();
        }
        webView = null;
        progressBar = null;
        errorView = null;
        super.onDestroy();
    }
}
