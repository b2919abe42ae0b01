/*
 * Common base for search list row views. Its constructors pass the context, attributes and default
 * style on to BaseItemView, so the view can be built in code or inflated from XML.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlaren.memobile.base.BaseItemView;

public abstract class SearchMailListBaseItem extends BaseItemView {

    public SearchMailListBaseItem(Context context) {
        super(context);
    }

    public SearchMailListBaseItem(Context context, AttributeSet set) {
        super(context, set);
    }

    public SearchMailListBaseItem(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }
}
