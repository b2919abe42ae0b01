package com.ixlaren.memobile.oa_mail;

import android.app.Activity;
import android.view.View;

import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.plugins.InternalPluginUtils;
import com.ixlaren.memobile.plugins.bean.InternalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;

/**
 * Job 68: the app center's "OAMailAddressbook" entry opens the address book on the OA mail
 * interface, which lists the departments of the user's corporation.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAddressBookJobTest {

    @Test
    public void opensTheOaMailAddressBookWithTheCorporationsDepartments() {
        MailTestSupport.login("zhangsan");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InternalPluginUtils.handleInternalApp(host, new InternalApp("OAMailAddressbook", new HashMap<>()));
        FragmentAssistantActivity book = MailTestSupport.startNext(host, FragmentAssistantActivity.class);
        View root = book.getWindow().getDecorView();
        waitFor("departments", () -> {
            layout(root);
            return containsText(root, "研发部") && containsText(root, "销售部");
        });
    }
}
