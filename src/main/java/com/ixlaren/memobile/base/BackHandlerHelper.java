package com.ixlaren.memobile.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;

import java.util.List;

/**
 * Hands the back key to the fragments first: the top visible fragment that handles it
 * ({@link IFragmentBackHandler}) takes it; otherwise a fragment on the back stack is popped.
 * Only when neither happens is it left to the activity.
 */
public class BackHandlerHelper {

    private BackHandlerHelper() {
    }

    /**
     * @return whether a fragment took the back key
     */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (isFragmentBackHandled(fragments.get(i))) {
                    return true;
                }
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * Whether the fragment is in front of the user and handled the back key itself.
     */
    public static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof IFragmentBackHandler
                && ((IFragmentBackHandler) fragment).onBackPressed();
    }
}
