/*
 * Callbacks for the record and finish buttons, each given the clicked View.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

import android.view.View;

public interface ButtonClickListener {

    void onRecordClick(View view);
    void onFinishClick(View v);
}
