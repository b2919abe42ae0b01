/*
 * Callback that receives a result as a request code and a bundle that may be null.
 */
package com.ixlaren.memobile.activity.fragmentassistant;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * <p>
 * 用于接收其他Fragment与Activity传递过来的信息。
 */

public interface FragmentResult {

    void onFragmentResult(int requestCode, @Nullable Bundle resultBundle);
}
