/*
 * Full-screen viewer for the text of one chat message. The text is shown large, centred and
 * selectable inside a scroll view, and tapping the padded area around it closes the screen.
 * Selecting text offers a transfer action that forwards the selection to the member picker. Links
 * and phone numbers in the text open a web view or a menu of phone actions. The chat bean passed
 * to start is the only source of the text, and it is also what gets forwarded.
 */
package com.ixlaren.memobile.activity.textshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.chat.bean.PhoneClickMenu;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;
import com.ixlaren.memobile.view.emoji.TextHandler;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.ArrayList;
import java.util.EnumSet;

public class TextShowActivity extends BaseActivity<TextShowContract.ITextShowPresenter> implements View.OnClickListener, TextShowContract.ITextShowView {

    public static final String TEXT_VALUE = "text_value";
    public static final String CHAT_BEAN = "chat_bean";
    private RelativeLayout mLayout;
    private ExpressionTextView mTV;
    private CustomDialog mPhoneClickDialog;
    /**
     * Read from the intent in initData; the transfer action writes the selected text into its
     * message body before forwarding it.
     */
    ChatBean mChat;

    /**
     * Expects a ChatBean whose message body holds a non-empty txt entry; otherwise initData
     * throws.
     */
    public static void start(Context context, ChatBean chatBean) {
        Intent i = new Intent(context, TextShowActivity.class);
        i.putExtra(CHAT_BEAN, chatBean);
        context.startActivity(i);
    }

    @Override
    protected boolean openIntrusive() {
        return false;
    }

    @Override
    protected TextShowContract.ITextShowPresenter initPresenter() {
        return new TextShowPresenter(this);
    }

    @Override
    protected int getStatusBarColor() {
        return ResourcesUtil.getResourcesColor(this, R.color.white);
    }

    @Override
    protected View initRootView() {
        // The root is built in code instead of inflated. Its 20 dp side padding is the tap area
        // that closes the screen, because clicks on this layout finish the activity.
        mLayout = new RelativeLayout(this);
        int padding = DensityUtil.dip2pxInt(this, 20);
        mLayout.setPadding(padding, 0, padding, 0);
        return mLayout;
    }

    @Override
    protected void initViews() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centring a wrap-content scroll view keeps short text in the middle of the screen and
        // leaves the surrounding layout exposed to taps.
        svParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayout.addView(scrollView, svParams);

        mTV = new ExpressionTextView(this);
        // A size of 29 sp keeps the text large and scales it with the user's font setting.
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
        // Selectable text with focus in touch mode lets a long press start the selection action
        // mode set up in initListener.
        mTV.setTextIsSelectable(true);
        mTV.setFocusable(true);
        mTV.setTextColor(Color.BLACK);
        mTV.setFocusableInTouchMode(true);
        mTV.requestFocusFromTouch();
        // Uses FrameLayout params because ScrollView is a FrameLayout and lays out its child with
        // frame-style parameters.
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(mTV, tvParams);
    }

    @Override
    protected void initListener() {
        mLayout.setOnClickListener(this);
        mTV.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            /**
             * 文本被选择后或刚被长按时会调用该方法
             * @param mode mode
             * @param menu menu
             * @return true 显示CustomSelectionActionMode， false 不显示
             */
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Walks from the last item down so that removing an item does not shift the
                // indices still to be visited. Items titled with the share text are dropped, and
                // then one transfer item is appended.
                int size = menu.size();
                for (int i = size - 1; i >= 0; i--) {
                    MenuItem item = menu.getItem(i);
                    // Matches by visible title, so removal depends on the share string equalling
                    // the menu item's title in the current language.
                    if (item.getTitle().equals(getString(R.string.share)))
                        menu.removeItem(item.getItemId());
                }
                menu.add(getString(R.string.transfer));
                // Returning true keeps the action mode, so the trimmed menu is shown.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework that the menu was not changed here.
                return false;
            }

            /**
             * 用户点击选择文本块中出现的自定义MenuItem时被调用
             * @param mode ActionMode
             * @param item MenuItem
             * @return false
             */
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Identified by its title, the same string that onCreateActionMode added.
                if (item.getTitle().equals(getString(R.string.transfer)))
                {
                    //跳转到转发选人界面
                    Intent intent = new Intent(TextShowActivity.this, TransferSelectMemberMainActivity.class);
                    Bundle bundle = new Bundle();
                    // Replaces the txt entry of the held chat bean with the selection, so the
                    // picker receives only the selected part. The change stays in mChat for any
                    // later transfer.
                    mChat.getMessageBody().put("txt", getSelectText());
                    bundle.putSerializable("key_chat_bean", mChat);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    //转发到时候，关掉actionMode
                    mode.finish();
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Routes taps on links and phone numbers in the text to the action field defined below.
        mTV.setContentOnClickAction(action);
    }
    @Override
    protected void initData() {
        mChat = (ChatBean) getIntent().getSerializableExtra(CHAT_BEAN);
        String text = mChat.getMessageBody().getString("txt");
        // An empty or missing text is treated as a caller error and aborts the screen with an
        // exception.
        if (text == null || "".equals(text)) {
            throw new RuntimeException("请传入非空字符串");
        }
        mTV.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the root layout close the screen.
        if (v == mLayout) {
            finishActivity();
        }
    }

    /**
     * Handles taps on the links and phone numbers that the text view recognises in its text.
     */
    private TextHandler.ContentOnClickAction action = new TextHandler.ContentOnClickAction() {
        @Override
        public void onURLClick(String url) {
            // Opens the tapped URL in the web view screen with its top bar visible.
            Intent intent = new Intent(TextShowActivity.this, WebViewJSActivity.class);
            intent.putExtra("web_load_url", url);
            intent.putExtra("web_topbar_visible", true);
            intent.putExtra("open_ intrusive", true);
            startActivity(intent);
        }

        @Override
        public void onPhoneClick(final String phone) {
            // Ignores a tap while the phone menu is already showing, so repeated taps do not stack
            // dialogs.
            if (mPhoneClickDialog != null && mPhoneClickDialog.isShowing()) {
                return;
            }
            final Context context = TextShowActivity.this;
            // Every PhoneClickMenu constant becomes one list row, in declaration order, and the
            // adapter labels each row with the constant's string form.
            EnumSet<PhoneClickMenu> phoneClickMenus = EnumSet.allOf(PhoneClickMenu.class);
            ArrayList<PhoneClickMenu> menuList = new ArrayList<>();
            menuList.addAll(phoneClickMenus);
            ArrayAdapter<PhoneClickMenu> adapter = new ArrayAdapter<PhoneClickMenu>(context, R.layout.item_lv_customdialog, menuList);
            mPhoneClickDialog = new CustomDialog(context, true, true, false, null, false, null, false, null);
            ListView lv = new ListView(context);
            lv.setAdapter(adapter);
            // Tapping a row runs that constant's action on the phone number, then dismisses the
            // dialog and clears the field so the next tap builds a new one.
            lv.setOnItemClickListener((parent, view, position, id) -> {
                PhoneClickMenu item = (PhoneClickMenu) parent.getAdapter().getItem(position);
                item.doAction(context, phone);
                mPhoneClickDialog.dismiss();
                mPhoneClickDialog = null;
            });
            mPhoneClickDialog.setBodyView(lv);
            mPhoneClickDialog.show();
        }
    };

    private String getSelectText() {
        // Slices the displayed text between the selection bounds; for example, a selection start
        // of 3 and end of 8 gives the five characters at indices 3 to 7.
        return mTV.getText().toString().substring(mTV.getSelectionStart(), mTV.getSelectionEnd());
    }
}
