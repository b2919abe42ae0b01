/*
 * Offers an action menu for one phone number. A dialog lists send-SMS, call, copy and
 * save-to-contacts. A click listener on the dialog's list view carries out the chosen action
 * through a system intent or the clipboard, then closes the dialog.
 */
package com.ixlaren.memobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.memobile.R;

public class PhoneNumberOperateUtils {

    @MPermission(permissions = {Manifest.permission.CALL_PHONE})
    public static void showSelectDialog(Activity activity, final String str) {
        // The items get a null listener, so clicks are handled by the listener set on the list
        // view below. The array order fixes positions 0 to 3 used there.
        final AlertDialog builder = new AlertDialog.Builder(activity).setItems(new String[]{activity.getString(R.string.send_sms), activity.getString(R.string.system_call), activity.getString(R.string.copy), activity.getString(R.string.save_to_adress)}, null).show();
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    // SMS and call refuse an empty number with a toast. Copy and save-to-contacts
                    // run with whatever the string holds.
                    if(!str.equals("")) {
                        Uri uri = Uri.parse("smsto:" + str);
                        Intent sendIntent = new Intent("android.intent.action.SENDTO", uri);
                        sendIntent.putExtra("sms_body", "");
                        activity.startActivity(sendIntent);
                    } else {
                        ToastUtils.showShort("无法发送短信，该用户号码为空！");
                    }
                } else if(position == 1) {
                    if(!str.equals("")) {
                        try {
                            // ACTION_CALL places the call at once rather than opening the dialer.
                            // A failure to start it shows a toast instead of escaping the click
                            // handler.
                            Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + str));
                            activity.startActivity(callIntent);
                        } catch (Exception ex) {
                            ToastUtils.showShort("打开拨号界面失败");
                        }
                    } else {
                        ToastUtils.showShort("无法拨号，该用户号码为空！");
                    }
                } else if(position == 2) {
                    ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(str);
                } else if(position == 3) {
                    Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    intent.putExtra("phone", str);
                    // The contacts result comes back to this activity's onActivityResult with
                    // request code 1.
                    activity.startActivityForResult(intent, 1);
                }

                // Runs after every position, so any click closes the menu.
                builder.dismiss();
            }
        };
        builder.getListView().setOnItemClickListener(listener);
    }
}
