/*
 * A search screen that returns a chosen member to a caller instead of opening a profile or chat.
 * The caller starts it with a listener. A tapped result reaches onItemPersonClick, which hands the
 * bean to the listener and closes the screen. Its presenter strips the divider rows from
 * SearchHelper results.
 */
package com.ixlaren.memobile.fragment.address.search;

import android.app.Activity;
import android.os.Bundle;

import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.view.item.AddressItemBean;

public class OAMailMemberSearchFragment extends SearchFragment {

    /**
     * Static so that onItemPersonClick can reach the listener passed to start.
     */
    private static OnSelectMemberListener mListener;

    /**
     * The listener this instance was launched with, so onDestroy can tell whether the static one
     * still belongs to it.
     */
    private OnSelectMemberListener mStartListener;

    public static void start(Activity activity, OnSelectMemberListener listener) {
        OAMailMemberSearchFragment fragment = new OAMailMemberSearchFragment();
        mListener = listener;
        fragment.mStartListener = listener;
        Bundle bundle = new Bundle();
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .bundle(bundle).toFragment(fragment).start(activity);
    }

    @Override
    public void onDestroy() {
        // Clears the static listener only if no later launch has replaced it, so a newer screen
        // keeps its callback.
        if (mListener == mStartListener) {
            mListener = null;
        }
        mStartListener = null;
        super.onDestroy();
    }

    @Override
    protected ISearchPresenter initPresenter() {
        return new OAMailMemberSearchPresenter(this);
    }

    /**
     * Does nothing when no listener is set; otherwise it delivers the bean and pops this screen.
     */
    @Override
    public void onItemPersonClick(AddressItemBean bean) {
        if (null != mListener) {
            mListener.onSelect(bean);
            onBackPressed();
        }
    }

    public interface OnSelectMemberListener {
        void onSelect(AddressItemBean bean);
    }
}
