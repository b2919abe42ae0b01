/*
 * Deprecated string keys for the five bottom tabs' selected and unselected states, their titles
 * and their button styling attributes.
 */
package com.ixlaren.memobile.activity.home;

@Deprecated
public interface HomeKey {

    String RECENTCONTACTS_UNSELECTED = "recentcontactsUnselected";
    String CONTACT_UNSELECTED = "contactUnselected";
    String APPCENTER_UNSELECTED = "appcenterUnselected";
    String CIRCLE_UNSELECTED = "circleUnselected";
    String MINE_UNSELECTED = "mineUnselected";

    String RECENTCONTACTS_SELECTED = "recentcontactsSelected";
    String CONTACT_SELECTED = "contactSelected";
    String APPCENTER_SELECTED = "appcenterSelected";
    String CIRCLE_SELECTED = "circleSelected";
    String MINE_SELECTED = "mineSelected";

    /**
     * UNSELECTEDS, SELECTEDS and TITLES all list the tabs in the same order (recent contacts,
     * contact, app center, circle, mine), so one index picks matching entries across them.
     */
    String[] UNSELECTEDS = new String[]{
            RECENTCONTACTS_UNSELECTED, CONTACT_UNSELECTED, APPCENTER_UNSELECTED,
            CIRCLE_UNSELECTED, MINE_UNSELECTED
    };

    String[] SELECTEDS = new String[]{
            RECENTCONTACTS_SELECTED, CONTACT_SELECTED, APPCENTER_SELECTED,
            CIRCLE_SELECTED, MINE_SELECTED
    };

    String RECENTCONTACTS = "recentContacts";
    String APPCENTER = "appcenter";
    String MINE = "mine";
    String CIRCLE = "circle";
    String CONTACT = "contact";
    String[] TITLES = new String[]{
            RECENTCONTACTS, CONTACT, APPCENTER, CIRCLE, MINE
    };

    /**
     * Attribute names for tab button padding, colors and text size, kept separate from the per-tab
     * arrays.
     */
    String PADDING = "padding";
    String GRADIENT_COLOR = "gradientColor";
    String ORIGINAL_COLOR = "originalColor";
    String TEXTSIZE = "textSize";

}
