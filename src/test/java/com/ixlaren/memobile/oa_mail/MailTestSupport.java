package com.ixlaren.memobile.oa_mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailEditor;
import com.ixlaren.gdmail.model.MailSubmitType;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsActivity;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.login.LoginModel;
import com.ixlaren.memobile.plugins.InternalPluginUtils;
import com.ixlaren.memobile.plugins.bean.InternalApp;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the mail tests share: the stand-in server, a login through the app's own login model,
 * opening the mail app as the app center does, and waiting for the app's background work.
 */
final class MailTestSupport {

    private MailTestSupport() {
    }

    /**
     * Starts the stand-in server with its starting data and signs the user in from the program's
     * start: a fresh state, the launcher, the login screen, the home screen.
     */
    static User login(String loginId) {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        ChatFlow.loginToHome(loginId, "123456");
        waitFor("user cached after login", () -> TempStatus.get().getUser() != null);
        StartFlow.clearStarted();
        return TempStatus.get().getUser();
    }

    static User switchUser(String loginId) {
        signOut();
        return signIn(loginId);
    }

    private static void signOut() {
        AtomicReference<Object> out = new AtomicReference<>();
        new LoginModel().logout(true, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean done) {
                out.set(done);
            }

            @Override
            public void onFailure(Throwable e) {
                out.set(e);
            }
        });
        waitFor("logout", () -> out.get() != null);
    }

    private static User signIn(String loginId) {
        AtomicReference<Object> result = new AtomicReference<>();
        new LoginModel().login(loginId, "123456", new ActionListener<User>() {
            @Override
            public void onResponse(User user) {
                result.set(user);
            }

            @Override
            public void onFailure(Throwable e) {
                result.set(e);
            }
        });
        waitFor("login of " + loginId, () -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("login failed", (Throwable) result.get());
        }
        if (TempStatus.get().getUser() == null) {
            throw new AssertionError("no user cached after login");
        }
        return (User) result.get();
    }

    /**
     * Sends a mail from the signed-in user through the app's MailService, as the compose screen
     * does. cc may be null; attachments are local file paths.
     */
    static void sendMail(String to, String cc, String subject, String content, List<String> attachments) {
        User me = TempStatus.get().getUser();
        MailEditor.Builder builder = MailEditor.edit()
                .fromAddress(null, me.getEmail())
                .addToAddress(null, to)
                .subject(subject)
                .content(content)
                .submitType(MailSubmitType.SEND_MAIL);
        if (cc != null) {
            builder.addCCAddress(null, cc);
        }
        if (attachments != null) {
            builder.addAttachment(attachments);
        }
        AtomicReference<Object> result = new AtomicReference<>();
        CoreApplication.getInstance().getJimInstance(MailService.class).sendOrSaveDraftMail(builder.commit(),
                new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean sent) {
                        result.set(sent);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        result.set(e);
                    }
                });
        waitFor("mail sent", () -> result.get() != null);
        if (!Boolean.TRUE.equals(result.get())) {
            throw new AssertionError("sending failed: " + result.get());
        }
    }

    /** Mails of a folder of the signed-in user, newest first, asked from the server. */
    static List<Mail> serverMails(String folderId) {
        AtomicReference<Object> result = new AtomicReference<>();
        CoreApplication.getInstance().getJimInstance(MailService.class).listMail(
                TempStatus.get().getUser().getEmail(), folderId, null, 0L, 50, false,
                new ActionListener<List<Mail>>() {
                    @Override
                    public void onResponse(List<Mail> mails) {
                        result.set(mails);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        result.set(e);
                    }
                });
        waitFor("mail list of " + folderId, () -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("listing " + folderId + " failed", (Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        List<Mail> mails = (List<Mail>) result.get();
        return mails;
    }

    /** Opens the mail app from a host screen the way an app center click does ("oamail"). */
    static <A extends Activity> A openMailApp(Class<A> mailHome) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InternalPluginUtils.handleInternalApp(host, new InternalApp("oamail", new HashMap<>()));
        return startNext(host, mailHome);
    }

    /**
     * Signs the user in from the program's start and opens the mail app from its "邮箱" icon in
     * the home screen's app center.
     */
    static HomeActivity openMailFromAppCenter(String loginId) {
        openFromAppCenter(loginId, "邮箱");
        return StartFlow.follow(HomeActivity.class);
    }

    /**
     * Signs the user in from the program's start and taps the app of that name in the home
     * screen's app center (the 应用 tab).
     */
    static void openFromAppCenter(String loginId, String appName) {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        com.ixlaren.memobile.activity.home.HomeActivity main = ChatFlow.loginToHome(loginId, "123456");
        waitFor("user cached after login", () -> TempStatus.get().getUser() != null);
        main.showTabByTag("应用");
        AtomicReference<View> icon = new AtomicReference<>();
        waitFor(appName + " in the app center", () -> {
            layout(main.getWindow().getDecorView());
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == com.ixlaren.memobile.fragment.appcenter.AppCenterFragment.class && f.getView() != null) {
                    icon.set(findByText(f.getView(), appName));
                }
            }
            return icon.get() != null;
        });
        StartFlow.clearStarted();
        clickUp(icon.get());
    }

    /** Opens the mail at the given row of the mail list and returns its details screen. */
    static MailDetailsActivity openMail(HomeActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        layout(home.getWindow().getDecorView());
        clickUp(list.getChildAt(row));
        MailDetailsActivity details = startNext(home, MailDetailsActivity.class);
        waitFor("mail details", () -> {
            layout(details.getWindow().getDecorView());
            return MailReadJobTest.loadedHtml(details.getWindow().getDecorView()).length() > 0;
        });
        return details;
    }

    /** Taps the entry with the given title in the dialog shown last (menus, confirmations). */
    static void chooseInLatestDialog(String title) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialogRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(dialogRoot);
        View entry = findByText(dialogRoot, title);
        if (entry == null) {
            throw new AssertionError("no \"" + title + "\" in " + texts(dialogRoot));
        }
        clickUp(entry);
    }

    /** The popup window shown last (the folder list of the mail home). */
    static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null) {
            throw new AssertionError("no popup shown");
        }
        layout(popup.getContentView());
        return popup;
    }

    /** Opens the folder list from the home title and picks the folder with the given name. */
    static void openFolder(HomeActivity home, String folderName) {
        clickUp(home.findViewById(R.id.tv_main_title));
        View folder = findByText(latestPopup().getContentView(), folderName);
        if (folder == null) {
            throw new AssertionError("no folder " + folderName);
        }
        clickUp(folder);
    }

    /** Presses "确定" in the confirmation dialog shown last. */
    static void confirmLatestDialog() {
        waitFor("a confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        if (sure == null) {
            throw new AssertionError("the latest dialog has no sure button");
        }
        sure.performClick();
    }

    /** Subjects of the mails of a folder of the signed-in user on the server. */
    static List<String> serverSubjects(String folderId) {
        List<String> subjects = new ArrayList<>();
        for (Mail mail : serverMails(folderId)) {
            subjects.add(mail.getSubject());
        }
        return subjects;
    }

    /** Builds the activity the given one started last, and checks that it is of the given class. */
    static <A extends Activity> A startNext(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<A> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds; background replies are posted to it. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    static int itemCount(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out at a phone size so its rows exist as views. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Every TextView text under the root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static boolean containsText(View root, String part) {
        for (String text : texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the nearest view, from the given one up, that has a click listener. */
    static void clickUp(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing clickable above " + view);
        }
        v.performClick();
    }

    /** The first RecyclerView under the root, or null. */
    static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view under the root whose text equals the given one. */
    static View findByText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
