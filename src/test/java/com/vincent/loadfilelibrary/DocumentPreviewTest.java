/*
 * Opens spreadsheet and Word files through LoadFileService and checks the HTML page the preview
 * activity loads. preview() initialises XRouter, starts both components and asks the service to
 * load the file. It then expects PoiDocumentPreviewActivity to be started and builds it from that
 * intent. Finally it polls the WebView until a file URL ending in index.html is loaded and returns
 * that page's text. The tests build small files with Apache POI and look for their content in the
 * page.
 */
package com.vincent.loadfilelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixlaren.memobile.fileload.LoadFileService;
import com.ixlaren.xrouter.component.Components;
import com.ixlaren.xrouter.launcher.XRouter;
import com.vincent.LoadFileComponent;
import com.vincent.loadfilelibrary.engine.poi.activity.PoiDocumentPreviewActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file opened through the app's preview service shows in the document viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPreviewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the file the way FileOpenManager does and returns the page the viewer shows. */
    private String preview(File file) throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // as CoreApplication starts them
        XRouter.init(app, null);
        // Both components are started before the service is looked up.
        Components.startComponent("xrouterapi");
        Components.startComponent(LoadFileComponent.NAME);
        LoadFileService service = XRouter.get().navigation(LoadFileService.class);
        assertNotNull(service);
        service.loadFile(file);

        // loadFile starts an activity rather than showing the document. That start is read from
        // the shadow application and must target the POI preview activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PoiDocumentPreviewActivity.class.getName(), started.getComponent().getClassName());
        PoiDocumentPreviewActivity activity = Robolectric.buildActivity(PoiDocumentPreviewActivity.class, started)
                .setup().get();
        WebView webView = activity.getWebView();
        String url = null;
        // The page appears asynchronously, so the loop idles the main looper and checks the last
        // loaded URL up to 200 times, sleeping 20ms after each miss: about four seconds of
        // sleeping at most.
        for (int i = 0; i < 200 && url == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(webView).getLastLoadedUrl();
            if (url == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull("no page loaded", url);
        assertTrue(url, url.startsWith("file:") && url.endsWith("index.html"));
        // Stripping the file: prefix leaves the on-disk path of the generated page, which is read
        // as UTF-8.
        return new String(Files.readAllBytes(new File(url.substring("file:".length())).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void xlsOpensAsTable() throws Throwable {
        File xls = tmp.newFile("budget.xls");
        // One sheet named Q1 whose first row holds the text rent and the number 1200. The page
        // must show the sheet name as a heading and both cell values.
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet sheet = wb.createSheet("Q1");
        sheet.createRow(0).createCell(0).setCellValue("rent");
        sheet.getRow(0).createCell(1).setCellValue(1200);
        try (FileOutputStream out = new FileOutputStream(xls)) {
            wb.write(out);
        }
        String html = preview(xls);
        assertTrue(html, html.contains("<h3>Q1</h3>"));
        assertTrue(html, html.contains("rent"));
        assertTrue(html, html.contains("1200"));
    }

    @Test
    public void docxOpensAsParagraphs() throws Throwable {
        File docx = tmp.newFile("memo.docx");
        XWPFDocument doc = new XWPFDocument();
        // The angle brackets must come out escaped in the page, so the text shows literally
        // instead of being read as a tag.
        doc.createParagraph().createRun().setText("Meeting at 3 <pm>");
        try (FileOutputStream out = new FileOutputStream(docx)) {
            doc.write(out);
        }
        String html = preview(docx);
        assertTrue(html, html.contains("Meeting at 3 &lt;pm&gt;"));
    }
}
