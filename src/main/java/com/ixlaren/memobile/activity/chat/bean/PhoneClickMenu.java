/*
 * Lists the choices shown after a phone number in a message is tapped: open the dialer with that
 * number, or copy it and confirm with a toast.
 */
package com.ixlaren.memobile.activity.chat.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.StringUIUtil;
import com.ixlaren.memobile.utils.ToastUtils;

/**
 * 电话号码点击后选择框中的选项
 */
public enum PhoneClickMenu {

    CALL("呼叫") {
        @Override
        public void doAction(Context context, String data) {
            // ACTION_DIAL opens the dialer with the number filled in; the user must still start
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + data));
            // NEW_TASK lets the call work from a non-Activity context, such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    },
    COPY("复制") {
        @Override
        public void doAction(Context context, String data) {
            StringUIUtil.copyToClipBoard(data);
            ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.copy_to_clipboard_complete));
        }
    },;

    private String title;

    PhoneClickMenu(String title) {
        this.title = title;
    }

    public abstract void doAction(Context context, String data);

    @Override
    public String toString() {
        return this.title;
    }

}
