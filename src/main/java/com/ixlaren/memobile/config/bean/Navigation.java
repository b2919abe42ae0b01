package com.ixlaren.memobile.config.bean;

import java.util.List;

/**
 * One top bar of the raw "navigation" config (JSON, read with Gson): its id and its items.
 */
public class Navigation {

    private String id;
    private List<NavInfo> items;

    public String getId() {
        return id;
    }

    public List<NavInfo> getItems() {
        return items;
    }

    /**
     * Where an item goes: a slot of the bar (NavigationBar.Location ordinal) or the centre, and
     * its style (NavigationBar.Style ordinal).
     */
    public static class NavInfo {
        private Nav nav;
        private boolean center;
        private int location;
        private int style;

        public Nav getNav() {
            return nav;
        }

        public boolean isCenter() {
            return center;
        }

        public int getLocation() {
            return location;
        }

        public int getStyle() {
            return style;
        }
    }

    /**
     * What an item shows: text (size in sp), a drawable by resource name, its scale, the padding
     * (dp), the image's side of the text and the item's placement (ordinals of NavigationBarBean's
     * Direction and Placement).
     */
    public static class Nav {
        private String text;
        private float textSize;
        private String drawableName;
        private float drawableScale;
        private float padding;
        private int direction;
        private int placement;

        public String getText() {
            return text;
        }

        public float getTextSize() {
            return textSize;
        }

        public String getDrawableName() {
            return drawableName;
        }

        public float getDrawableScale() {
            return drawableScale;
        }

        public float getPadding() {
            return padding;
        }

        public int getDirection() {
            return direction;
        }

        public int getPlacement() {
            return placement;
        }
    }
}
