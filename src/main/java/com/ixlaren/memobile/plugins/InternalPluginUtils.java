/*
 * Routes an internal app id to a screen inside this app by substring match. Ids containing
 * "oamail" or "emailapp" open the mail module: the mailbox home, or the details of one mail when a
 * mail id is given. Ids containing "OAMailAddressbook" push the address book fragment with the OA
 * business flag set. Any other id, or a null one, does nothing, and context is cast to Activity on
 * every path that opens a screen.
 */
package com.ixlaren.memobile.plugins;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.fragment.address.addressbook.AddressBookFragment;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomePresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsStartBean;
import com.ixlaren.memobile.plugins.bean.InternalApp;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.Map;

public class InternalPluginUtils {
    public static void handleInternalApp(@NonNull Context context, @NonNull InternalApp internalApp) {
        String internalAppId = internalApp.getInternalApp();
        if (internalAppId != null) {
            Map<String, Object> params = internalApp.getInternalAppParams();
            if (internalAppId.contains("oamail") || internalAppId.contains("emailapp")) {
                // mailBoxFlag goes through toStr and then toInt, so 2, 2.0 or "2" all give 2, and
                // a missing or non-numeric value gives 0.
                int mbFlag = ParseUtils.toInt(ParseUtils.toStr(ParseUtils.parse(params, "mailBoxFlag")), 0);
                String mfId = ParseUtils.toStr(ParseUtils.parse(params, "mailFolderId"));
                String unid = ParseUtils.toStr(ParseUtils.parse(params, "mailUNId"));
                // An empty or missing mailUNId means no particular mail, so only the mailbox home
                // opens.
                if (TextUtils.isEmpty(unid)) {
                    HomePresenter.startOAMailHome((Activity) context, mbFlag);
                } else {
                    // The details screen opens under the signed-in user's email as the mail
                    // account.
                    String email = TempStatus.get().getUser().getEmail();
                    MailDetailsPresenter.startMailDetails(
                            (Activity) context,
                            MailDetailsStartBean.builder().mailAccountId(email).mailFolderId(mfId).mailFolderFlag(mbFlag).mailUnid(unid).build()
                    );
                }
            } else if (internalAppId.contains("OAMailAddressbook")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("use_oa_business_interface", true);
                AddressBookFragment requestListFragment = new AddressBookFragment();
                FragmentAssistant.get().builder()
                        .defaultAnimation()
                        .bundle(bundle)
                        .addBackStack(true)
                        .toFragment(requestListFragment).start((Activity) context);
            }
        }
    }
}
