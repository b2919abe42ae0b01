package com.ixlaren.memobile.view.sectionview;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of rows in a sectioned list: an id (also the index letter of sorted address lists), the
 * header's name, the rows, and how the header shows.
 */
public class Section {

    /** Rows shown as they are. */
    public static final int MODE_NORMAL = 0;
    /** The section ends with a "show more" row. */
    public static final int MODE_MORE = 1;

    private String id;
    private String name;
    private List<AddressItemBean> dataMaps = new ArrayList<>();
    private boolean showSection = true;
    private boolean addSideBar = true;
    private boolean sectionShowDelete;
    private int mode = MODE_NORMAL;
    private int position;

    public Section(String id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public Section(String id, String name, List<AddressItemBean> dataMaps) {
        this.id = id;
        this.name = name;
        setDataMaps(dataMaps);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddressItemBean> getDataMaps() {
        return dataMaps;
    }

    /**
     * Takes the list itself (not a copy): later changes to it show in the section. null gives an
     * empty section.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setDataMaps(List dataMaps) {
        this.dataMaps = dataMaps == null ? new ArrayList<>() : dataMaps;
    }

    public boolean isShowSection() {
        return showSection;
    }

    /**
     * Whether the section's header row shows.
     */
    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    public boolean isAddSideBar() {
        return addSideBar;
    }

    /**
     * Whether the section's id goes into the side index bar.
     */
    public void setAddSideBar(boolean addSideBar) {
        this.addSideBar = addSideBar;
    }

    public boolean isSectionShowDelete() {
        return sectionShowDelete;
    }

    public void setSectionShowDelete(boolean sectionShowDelete) {
        this.sectionShowDelete = sectionShowDelete;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
