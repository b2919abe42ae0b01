/*
 * Supplies the tab titles and fragments for the file picker's local and recent pages from two
 * enums, whose declaration order sets the tab order. The title list and the fragment list for a
 * page are built by iterating the same enum values, so they line up by index. Fragments are
 * created by reflection, and LocalFileFragment and RecentFileFragment instances are given the
 * FileType stored in their enum constant.
 */
package com.ixlaren.memobile.filepicker;

import android.support.v4.app.Fragment;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.filepicker.fragment.LocalFileFragment;
import com.ixlaren.memobile.filepicker.fragment.LocalImageFragment;
import com.ixlaren.memobile.filepicker.fragment.RecentAllFragment;
import com.ixlaren.memobile.filepicker.fragment.RecentFileFragment;
import com.ixlaren.memobile.filepicker.fragment.RecentImageFragment;
import com.ixlaren.memobile.utils.ResourcesUtil;

import java.util.ArrayList;

/**
 * 文件选择器加载配置管理类
 * <p>定义将要加载的所有Fragment,以及加载顺序</p>
 * <p>定义，Tab的文字描述信息的资源Id</p>
 */
public class FilePickerLoadConfigManager {

    /**
     * The instance is created eagerly when the class loads. It has no fields, so every caller gets
     * identical output.
     */
    private static FilePickerLoadConfigManager INSTANCE = new FilePickerLoadConfigManager();

    public static FilePickerLoadConfigManager get() {
        return INSTANCE;
    }

    public ArrayList<String> getLocalPageTabs() {
        ArrayList<String> localPageTabs = new ArrayList<>();
        for (LocalPageConfig tabConfig : LocalPageConfig.values()) {
            // Titles follow LocalPageConfig order: audio/video, image, document, application,
            // other.
            localPageTabs.add(ResourcesUtil.getResourcesString(tabConfig.tabNameStringId));
        }
        return localPageTabs;
    }

    public ArrayList<Fragment> getLocalPageFragments() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList();
        for (LocalPageConfig fragmentConfig : LocalPageConfig.values()) {
            try {
                // Reflection needs an accessible no-argument constructor. If newInstance or the
                // cast throws, the exception is printed and that page is skipped, so the fragment
                // list can then be shorter than the tab list.
                BaseFragment fragment = (BaseFragment) fragmentConfig.fragmentClass.newInstance();
                // Only LocalFileFragment takes a FileType; LocalImageFragment's constant has a
                // null type and nothing is passed to it.
                if (fragment instanceof LocalFileFragment) {
                    ((LocalFileFragment) fragment).setFileType(fragmentConfig.fileType);
                }
                fragmentArrayList.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragmentArrayList;
    }

    public ArrayList<String> getRecentPageTabs() {
        ArrayList<String> recentPageTabSs = new ArrayList<>();
        for (RecentPageConfig tabConfig : RecentPageConfig.values()) {
            recentPageTabSs.add(ResourcesUtil.getResourcesString(tabConfig.tabNameStringId));
        }
        return recentPageTabSs;
    }

    public ArrayList<Fragment> getRecentPageFragments() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList();
        for (RecentPageConfig fragmentConfig : RecentPageConfig.values()) {
            try {
                BaseFragment fragment = (BaseFragment) fragmentConfig.fragmentClass.newInstance();
                // As on the local page, only RecentFileFragment gets a FileType; RecentAllFragment
                // and RecentImageFragment are added as created.
                if (fragment instanceof RecentFileFragment) {
                    ((RecentFileFragment) fragment).setFileType(fragmentConfig.fileType);
                }
                fragmentArrayList.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragmentArrayList;
    }

    /**
     * Each constant pairs a tab title string id, the FileType handed to a LocalFileFragment (null
     * for images), and the fragment class to instantiate.
     */
    private enum LocalPageConfig {
        MEDIA(R.string.audio_video, FileType.AUDIOVIDEO, LocalFileFragment.class),
        IMAGE(R.string.image, null, LocalImageFragment.class),
        DOCUMENT(R.string.document, FileType.DOCS, LocalFileFragment.class),
        APP(R.string.application, FileType.APP, LocalFileFragment.class),
        OTHER(R.string.other, FileType.OTHER, LocalFileFragment.class),;

        private final int tabNameStringId;
        private final FileType fileType;
        private final Class<?> fragmentClass;

        LocalPageConfig(int TabDesId, FileType fileType, Class<?> fragmentClass) {
            this.tabNameStringId = TabDesId;
            this.fileType = fileType;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * This order differs from the local page: All comes first, then document, image, media and
     * app. ALL and IMAGE carry null types.
     */
    private enum RecentPageConfig {
        ALL(R.string.all, null, RecentAllFragment.class),
        DOCUMENT(R.string.document, FileType.DOCS, RecentFileFragment.class),
        IMAGE(R.string.image, null, RecentImageFragment.class),
        MEDIA(R.string.audio_video, FileType.AUDIOVIDEO, RecentFileFragment.class),
        APP(R.string.application, FileType.APP, RecentFileFragment.class),;

        private final int tabNameStringId;
        private final FileType fileType;
        private final Class<?> fragmentClass;

        RecentPageConfig(int TabDesId, FileType fileType, Class<?> fragmentClass) {
            this.tabNameStringId = TabDesId;
            this.fileType = fileType;
            this.fragmentClass = fragmentClass;
        }
    }
}
