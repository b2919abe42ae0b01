package com.ixlaren.memobile;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static com.ixlaren.memobile.activity.chat.ChatFlow.recentRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.zxing.encoding.QRCodeEncoder;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.filepreview.FilePreviewActivity;
import com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity;
import com.ixlaren.memobile.activity.clipimage.ClipImageActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.zxing.ScanQRCodeActivity;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.activity.LocalStorageFileListActivity;
import com.ixlaren.memobile.filepicker.activity.LocalStorageListActivity;
import com.ixlaren.memobile.filepicker.entity.BXFile;
import com.ixlaren.memobile.filepicker.entity.FolderType;
import com.ixlaren.memobile.fragment.address.ContactsFlow;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;
import com.ixlaren.memobile.fragment.editinfo.EditInfoFragment;
import com.ixlaren.memobile.utils.MiracleSimplePathStrategy;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.resource.service.ResourceDiskAccessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * From the program's start: files, QR codes, avatars and videos,
 * each reached from the screen that starts it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    // lisi sends a file; zhangsan taps it in the chat, the preview shows its name and size,
    // 点击下载, tapped where it lies on the screen, fetches it from the server and opens it in the
    // document viewer.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void previewAndDownloadReceivedFile() throws Exception {
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        HomeActivity home = loginToHome("zhangsan", "123456");
        sendFile("lisi", "zhangsan", "minutes-92.txt", content);

        recentRow(home, "李四").performClick();
        ChatActivity chat = StartFlow.follow(ChatActivity.class);
        FilePreviewActivity preview = download(chat, "minutes-92.txt", "22B");
        Intent viewer;
        do {
            viewer = StartFlow.awaitAnyStarted();
        } while (viewer.getComponent() == null);
        File opened = fileExtra(viewer);
        assertArrayEquals(content, Files.readAllBytes(opened.toPath()));
        assertTrue(preview.isFinishing());

        // The file picker's 聊天文件 lists the file received.
        FilePickerActivity picker = StartFlow.open(new Intent(home, FilePickerActivity.class));
        ListView[] folders = new ListView[1];
        StartFlow.runUntil(() -> (folders[0] = ChatFlow.find(picker.getWindow().getDecorView(), ListView.class)) != null
                && folders[0].getAdapter() != null, StartFlow.WAIT);
        clickRow(folders[0], FolderType.CHAT_FILE.getFolderName());
        StartFlow.runUntil(() -> anyContains(texts(picker), "minutes-92.txt"), StartFlow.WAIT);
        StartFlow.assertNoDash(picker);
        // A finger on the file's row ticks it.
        StartFlow.tap(ChatFlow.textView(picker.getWindow().getDecorView(), "minutes-92.txt"));
        StartFlow.run(200);
        assertEquals(String.format(picker.getString(R.string.hasselect_count), 1),
                ((TextView) picker.findViewById(R.id.mTvTitle)).getText().toString());
    }

    // Recent's "+" menu -> 扫一扫; a picture of a QR code picked from the album is decoded, the
    // confirmed text goes back to the recent list, which opens it in the web page.
    @Test
    public void scanQrCodeFromPicture() throws Exception {
        String url = "https://example.com/join/94";
        File png = new File(StartFlow.app().getCacheDir(), "qr-94.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            QRCodeEncoder.createQRCodeBitmap(StartFlow.app(), url).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = loginToHome("zhangsan", "123456");
        NavigationBar bar = StartFlow.view(home, R.id.nBar_navigation);
        bar.getViewByLocation(NavigationBar.Location.RIGHT_FIRST).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(StartFlow.app()).getLatestPopupWindow().getContentView();
        int scanRow = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (String.valueOf(menu.getAdapter().getItem(i)).contains("扫一扫")) {
                scanRow = i;
            }
        }
        menu.performItemClick(menu.getAdapter().getView(scanRow, null, menu), scanRow, scanRow);

        Intent scanIntent = StartFlow.awaitStarted(ScanQRCodeActivity.class);
        ScanQRCodeActivity scan = StartFlow.open(scanIntent);
        StartFlow.click(scan, R.id.tv_scan_photo);
        Intent pick = StartFlow.awaitAnyStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartFlow.dialogTexts().toString(), StartFlow.dialogTexts().contains(url));
        StartFlow.clickDialogOk();
        assertTrue(scan.isFinishing());
        assertEquals(ScanQRCodeActivity.QRCODE_RESULT, shadowOf(scan).getResultCode());
        assertEquals(url, shadowOf(scan).getResultIntent().getStringExtra("data"));

        shadowOf(home).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent web = StartFlow.awaitAnyStarted();
        assertTrue(String.valueOf(web), web.getComponent() != null);
    }

    // Mine -> edit info -> avatar -> 拍照: the camera's photo is cropped and the crop becomes
    // zhangsan's avatar on the server.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void cropAvatarFromPhoto() throws Exception {
        // The disk roots are kept per process; this test's application has its own storage, as a
        // new process would, so the photo's folder lies under the file provider's roots.
        ReflectionHelpers.callInstanceMethod(FileSupport.get(), "initPath");
        ReflectionHelpers.setStaticField(PathManager.class, "sPathManager", null);
        PathManager.init(StartFlow.app(), false);
        MMClient.get().getJimInstance(ResourceDiskAccessService.class).cleanUserRoot();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        HomeActivity home = loginToHome("zhangsan", "123456");
        String before = ContactsFlow.im("lisi", "getUser", "{\"userId\":\"zhangsan\"}");
        Activity edit = ContactsFlow.openFragment(home, new EditInfoFragment(), null);
        ContactsFlow.tap(edit, edit.getString(R.string.user_icon));
        ChatFlow.pickMenu("拍照");

        Intent clipIntent = StartFlow.awaitStarted(ClipImageActivity.class);
        ClipImageActivity clip = StartFlow.open(clipIntent);
        // The camera: a photo written where the capture intent asks, a content uri of the app's
        // file provider.
        Intent capture = StartFlow.awaitAnyStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + MiracleSimplePathStrategy.AUTHORITY, output.getScheme() + "://" + output.getAuthority());
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = StartFlow.app().getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(clip).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue("closed after the photo: " + ShadowToast.getTextOfLatestToast(), !clip.isFinishing());
        // The title bar over the picture, and 确定 under it.
        assertTrue(texts(clip).toString(), texts(clip).contains(clip.getString(R.string.clip_image)));
        assertEquals("确定", ((TextView) clip.findViewById(R.id.mBtnSend)).getText().toString());
        StartFlow.onScreen(ChatFlow.textView(clip.findViewById(R.id.mTopBar), clip.getString(R.string.back)));
        StartFlow.tap(clip, R.id.mBtnSend);
        StartFlow.idleUntil(clip::isFinishing, StartFlow.WAIT);
        Intent result = shadowOf(clip).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        File cropped = new File(result.getStringExtra(ClipImageActivity.bound_String_filePath));
        assertTrue(cropped.isFile());

        shadowOf(edit).receiveResult(clipIntent, Activity.RESULT_OK, result);
        StartFlow.runUntil(() -> {
            String now = ContactsFlow.im("lisi", "getUser", "{\"userId\":\"zhangsan\"}");
            return now.contains("headImg") && !now.equals(before);
        }, StartFlow.WAIT);
    }

    // Group files -> upload opens the file picker: 本地文件 -> 更多 -> SD card, a file is ticked
    // and sent; the group's file list shows it.
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void pickLocalFileToShare() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "plan-85.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("group plan".getBytes(StandardCharsets.UTF_8));
        }
        HomeActivity home = loginToHome("zhangsan", "123456");
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(home, "Demo Group");
        GroupFlow.tap(GroupFlow.row(settings, "群共享"));
        FragmentAssistantActivity files = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.awaitText(files, "暂无群文件");
        GroupFlow.pressBar(files, NavigationBar.Location.RIGHT_FIRST);

        Intent pickerIntent = StartFlow.awaitStarted(FilePickerActivity.class);
        FilePickerActivity picker = StartFlow.open(pickerIntent);
        ListView[] folders = new ListView[1];
        StartFlow.runUntil(() -> (folders[0] = ChatFlow.find(picker.getWindow().getDecorView(), ListView.class)) != null
                && folders[0].getAdapter() != null, StartFlow.WAIT);
        // Each screen shows words, none a bare "-": the picker's title, its folder rows, the local
        // pages, the storage screens and their file rows.
        assertEquals(picker.getString(R.string.title_filepicker), ((TextView) picker.findViewById(R.id.mTvTitle)).getText().toString());
        StartFlow.assertNoDash(picker);
        clickRow(folders[0], "本地文件");
        StartFlow.assertNoDash(picker);
        StartFlow.click(picker, R.id.mBtnRight);
        Intent storageIntent = StartFlow.awaitStarted(LocalStorageListActivity.class);
        LocalStorageListActivity storage = StartFlow.open(storageIntent);
        StartFlow.assertNoDash(storage);
        StartFlow.click(storage, R.id.localefile_sdcard);
        Intent browseIntent = StartFlow.awaitStarted(LocalStorageFileListActivity.class);
        LocalStorageFileListActivity browse = StartFlow.open(browseIntent);
        StartFlow.assertNoDash(browse);
        // A finger on the file's row ticks it (a list takes a tap up once the row's pressed state is over).
        StartFlow.tap(ChatFlow.textView(StartFlow.view(browse, R.id.localefile_list), "plan-85.txt"));
        StartFlow.run(200);
        StartFlow.click(browse, R.id.localefile_send_btn);

        // Each screen hands "send" back to the one that started it.
        shadowOf(storage).receiveResult(browseIntent, shadowOf(browse).getResultCode(), null);
        shadowOf(picker).receiveResult(storageIntent, shadowOf(storage).getResultCode(), null);
        assertEquals(FilePickerActivity.FILE_RESULT_CODE, shadowOf(picker).getResultCode());
        shadowOf(files).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GroupFlow.awaitText(files, "plan-85.txt");
    }

    /**
     * Taps a received file in the chat; its preview shows its name and size, with 点击下载 and no
     * download running yet; 点击下载 is tapped where it lies on the screen.
     */
    private static FilePreviewActivity download(ChatActivity chat, String name, String size) {
        StartFlow.idleUntil(() -> anyContains(texts(chat), name), StartFlow.WAIT);
        clickable(ChatFlow.textView(chat.getWindow().getDecorView(), name)).performClick();
        FilePreviewActivity preview = StartFlow.follow(FilePreviewActivity.class);
        assertTrue(texts(preview).toString(), anyContains(texts(preview), name));
        assertTrue(texts(preview).toString(), anyContains(texts(preview), size));
        assertTrue(!preview.findViewById(R.id.tv_cancel_download_btn).isShown());
        assertEquals(preview.getString(R.string.click_to_download),
                ((TextView) preview.findViewById(R.id.tv_open_btn)).getText().toString());
        StartFlow.tap(preview, R.id.tv_open_btn);
        return preview;
    }

    /** Taps the row of a list whose item shows the given name. */
    private static void clickRow(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            String shown = item instanceof BXFile ? ((BXFile) item).getFileName()
                    : item instanceof FolderType ? ((FolderType) item).getFolderName() : String.valueOf(item);
            if (name.equals(shown)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The device's media store, as far as a camera intent needs it: Android hands a file:// output
     * of a capture intent to the media scanner (scan_file) and passes on the content:// uri it
     * gives; the camera writes through that uri into the file.
     */
    public static class MediaScanner extends ContentProvider {
        private final java.util.List<File> files = new java.util.ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) {
                return null;
            }
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM,
                    Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + files.size()));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File f = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The file a viewer's intent names in one of its extras. */
    private static File fileExtra(Intent intent) {
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object v = intent.getExtras().get(key);
                File f = new File(String.valueOf(v).replaceFirst("^file://", ""));
                if (f.isFile()) {
                    return f;
                }
            }
        }
        throw new AssertionError("no file in " + intent + " " + intent.getExtras());
    }

    /** The nearest view up from v that reacts to a tap. */
    private static View clickable(TextView v) {
        View c = v;
        while (!c.hasOnClickListeners() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        return c;
    }

    // ---------------------------------------------------------------------------------------
    // Another user's phone: logs in, uploads a file to the resource server, sends it as a file.

    private static void sendFile(String from, String to, String name, byte[] data) throws Exception {
        try (ChatFlow.Peer peer = new ChatFlow.Peer(from, "123456")) {
            String id = peer.upload(to, name, data);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            peer.sendMessage(to, 6, "{\"attachId\":\"" + id + "\",\"attachExt\":\"" + ext + "\",\"title\":\"" + name
                    + "\",\"length\":" + data.length + ",\"md5\":\"" + ChatFlow.md5(data) + "\"}");
            peer.awaitLine("\"response\"", "\"type\":\"message\"", "\"0000\"");
        }
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
