package com.ixlaren.memobile.oa_mail;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.clickUp;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Read a mail from the list, see its sender and recipients, and page to the older mail.
 */
@RunWith(RobolectricTestRunner.class)
public class MailReadJobTest {

    @Test
    public void opensTheNewestMailShowsSenderAndRecipientsAndPagesToTheOlderOne() {
        MailTestSupport.login("zhangsan");
        MailTestSupport.sendMail("zhangsan@demo.example", "lisi@demo.example", "周会安排", "<p>周一上午九点开会</p>", null);
        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        waitFor("two mails in the inbox", () -> itemCount(list) == 2);
        layout(home.getWindow().getDecorView());

        // The newest mail is on top; tapping it opens its details.
        clickUp(list.getChildAt(0));
        MailDetailsActivity details = MailTestSupport.startNext(home, MailDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        waitFor("the body of the newest mail", () -> {
            layout(root);
            return loadedHtml(root).contains("周一上午九点开会");
        });
        assertTrue(containsText(root, "周会安排"));
        assertTrue(containsText(root, "张三"));

        // "详情" opens the sender and recipient card: the sender, the To and the Cc rows.
        clickUp(details.findViewById(R.id.tv_details));
        waitFor("recipient card", () -> ShadowDialog.getLatestDialog() != null);
        Dialog card = ShadowDialog.getLatestDialog();
        View cardRoot = card.getWindow().getDecorView();
        layout(cardRoot);
        assertTrue(containsText(cardRoot, "zhangsan@demo.example"));
        assertTrue(containsText(cardRoot, "收件人"));
        assertTrue(containsText(cardRoot, "抄送"));
        assertTrue(containsText(cardRoot, "李四"));
        card.dismiss();

        // The "previous" button (second from the right) pages to the older welcome mail.
        ViewGroup topBar = details.findViewById(R.id.abl_top_bar);
        topBar.getChildAt(1).performClick();
        waitFor("the body of the older mail", () -> {
            layout(root);
            return loadedHtml(root).contains("欢迎使用 Demo Corp 邮箱");
        });
        assertTrue(containsText(root, "Demo Corp"));

        // A mail newer than the list arrives; "next" (rightmost) pages up to it, and the list
        // behind takes it on top of the two it shows.
        MailTestSupport.sendMail("zhangsan@demo.example", "lisi@demo.example", "午餐", "<p>十二点</p>", null);
        topBar.getChildAt(0).performClick();
        waitFor("the body of the first mail", () -> {
            layout(root);
            return loadedHtml(root).contains("周一上午九点开会");
        });
        topBar.getChildAt(0).performClick();
        waitFor("the list with the newest mail", () -> {
            layout(home.getWindow().getDecorView());
            return containsText(list, "午餐") && containsText(list, "周会安排") && containsText(list, "欢迎使用");
        });
    }

    /** The HTML last loaded into the mail body's web view, or "" before it exists. */
    static String loadedHtml(View root) {
        WebView web = findWebView(root);
        if (web == null) {
            return "";
        }
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        return data == null || data.data == null ? "" : data.data;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
