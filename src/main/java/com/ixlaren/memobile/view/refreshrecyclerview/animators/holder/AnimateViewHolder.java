/*
 * Base holder for animated list items. Subclasses must run their add and remove animations and
 * report to the given animator listener; the pre-animation hooks are optional and do nothing here.
 */
package com.ixlaren.memobile.view.refreshrecyclerview.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.ixlaren.memobile.base.BaseRecyclerViewHolder;

public abstract class AnimateViewHolder extends BaseRecyclerViewHolder {

    public AnimateViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void animateRemoveListener(ViewPropertyAnimatorListener listener);

    public abstract void animateAddListener(ViewPropertyAnimatorListener listener);

    public void preAnimateAddImp() {}

    public void preAnimateRemoveImp() {}
}
