package com.ixlaren.memobile.oa_mail;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.SearchMailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search the current folder by a word of the subject.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMailJobTest {

    @Test
    public void findsOnlyTheMailsWhoseSubjectHoldsTheWord() {
        MailTestSupport.login("zhangsan");
        MailTestSupport.sendMail("zhangsan@demo.example", null, "季度预算审批", "<p>请审批</p>", null);
        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        waitFor("inbox", () -> itemCount(home.findViewById(R.id.rv_mail_list)) == 2);

        // The search button sits right of the write button.
        ((ViewGroup) home.findViewById(R.id.ntb_title)).getChildAt(2).performClick();
        SearchMailActivity search = MailTestSupport.startNext(home, SearchMailActivity.class);
        ((EditText) search.findViewById(R.id.set_search_content)).setText("预算");
        // The top bar holds cancel, then search, then the search box.
        ((ViewGroup) search.findViewById(R.id.ntb_top_bar)).getChildAt(1).performClick();

        RecyclerView results = search.findViewById(R.id.srv_search_mail_list);
        waitFor("search results", () -> itemCount(results) == 1);
        layout(search.getWindow().getDecorView());
        assertTrue(containsText(results, "季度预算审批"));
        assertFalse(containsText(results, "欢迎使用"));
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
