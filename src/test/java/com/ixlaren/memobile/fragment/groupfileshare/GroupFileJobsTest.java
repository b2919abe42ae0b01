package com.ixlaren.memobile.fragment.groupfileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;
import com.ixlaren.memobile.pattern.PatternFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Group files from the program's start: the group settings' "群共享" row, an upload the file
 * picker hands back, and the file in the list for every member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupFileJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    @Test
    public void shareAFileWithTheGroup() throws Exception {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(home, "Demo Group");

        GroupFlow.tap(GroupFlow.row(settings, "群共享"));
        FragmentAssistantActivity files = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFileShareFragment share = GroupFlow.fragment(files, GroupFileShareFragment.class);
        GroupFlow.awaitText(files, "暂无群文件");

        File file = new File(StartFlow.app().getCacheDir(), "plan-53.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("group plan".getBytes(StandardCharsets.UTF_8));
        }
        // An upload the server refuses (to a group that is gone) is reported, and its size does
        // not hold back the next upload's progress.
        Method presenter = PatternFragment.class.getDeclaredMethod("getIPresenter");
        presenter.setAccessible(true);
        ShadowToast.reset();
        ((GroupFileSharePresenter) presenter.invoke(share)).uploadFile("g-gone", "Gone", file.getAbsolutePath());
        StartFlow.runUntil(() -> ShadowToast.shownToastCount() > 0, StartFlow.WAIT);
        // The file picker answers with the chosen paths.
        Intent picked = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        picked.putStringArrayListExtra("data", paths);
        share.onActivityResult(8888, 9999, picked);

        GroupFlow.awaitText(files, "plan-53.txt");
        assertTrue(StartFlow.anyContains(StartFlow.texts(files), "张三"));
        try (GroupFlow.Phone lisi = new GroupFlow.Phone("lisi", "123456")) {
            String listed = lisi.request("listGroupFile", "{\"groupId\":\"g-demo\",\"start\":0,\"limit\":50}").toString();
            assertTrue(listed, listed.contains("plan-53.txt"));
        }

        // Tapping the file fetches it and opens it in the previewer.
        StartFlow.clearStarted();
        GroupFlow.tap(GroupFlow.row(files, "plan-53.txt"));
        Intent viewer;
        do {
            viewer = StartFlow.awaitAnyStarted();
        } while (viewer.getComponent() == null);
        assertEquals("group plan", new String(java.nio.file.Files.readAllBytes(
                new File(viewer.getStringExtra("filepath")).toPath()), StandardCharsets.UTF_8));
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
