package com.ixlaren.memobile.oa_mail;

import android.view.View;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;

/**
 * The app center's 邮件通讯录 (internal app "OAMailAddressbook") opens the address book on
 * the OA mail interface, which lists the departments of the user's corporation.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAddressBookJobTest {

    @Test
    public void opensTheOaMailAddressBookWithTheCorporationsDepartments() {
        MailTestSupport.openFromAppCenter("zhangsan", "邮件通讯录");
        FragmentAssistantActivity book = StartFlow.follow(FragmentAssistantActivity.class);
        View root = book.getWindow().getDecorView();
        waitFor("departments", () -> {
            layout(root);
            return containsText(root, "研发部") && containsText(root, "销售部");
        });
    }
}
