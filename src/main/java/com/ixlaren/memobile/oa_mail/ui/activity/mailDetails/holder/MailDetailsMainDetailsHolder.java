/*
 * Shows the mail body in an AgentWeb WebView placed inside the row's content parent, and shows the
 * attachment list below it. fillContent rebuilds the web view only when the HTML changes. The
 * activity lifecycle callbacks resume, pause or destroy that web view. clearAgentWeb is the single
 * teardown path, shared by fillContent and onDestroy.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.just.library.AgentWeb;
import com.ixlaren.gdmail.html.HtmlProcessor;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsMainDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.interf.ViewLifeCircleListener;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsMainDetailsView;
import com.ixlaren.memobile.utils.DensityUtil;

/**
 * 邮件详情内容的 holder
 */

public class MailDetailsMainDetailsHolder extends MailDetailsItemHolder<MailDetailsMainDetailsView, MailDetailsMainDetailsBean> implements ViewLifeCircleListener{

    /**
     * The HTML last loaded into mAgentWeb; it is non-null only while mAgentWeb exists, and it lets
     * a rebind with the same body skip reloading.
     */
    private String mMailContent;
    /**
     * The current web wrapper, or null when no body is shown or after teardown.
     */
    private AgentWeb mAgentWeb;

    public MailDetailsMainDetailsHolder(Context context) {
        super(new MailDetailsMainDetailsView(context));
    }

    @Override
    public void fillContent(MailDetailsMainDetailsBean bean) {
        String mailContentHtml = bean.getMailContentHtml();
        // An empty or null body tears down any existing web view instead of loading.
        if (!TextUtils.isEmpty(mailContentHtml)) {
            // If the HTML equals the loaded one, the existing page is kept as it is, which avoids
            // a reload flicker when the same bean is bound again.
            if (!mailContentHtml.equals(mMailContent)) {
                // The old AgentWeb is destroyed before a new one is attached, so only one web view
                // is ever added to the content parent.
                clearAgentWeb();
                //进行网页内容的加载
                mAgentWeb = AgentWeb.with((Activity) mRealView.getContext())
                        .setAgentWebParent(mRealView.getContentParent(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                        .closeProgressBar()
                        .closeWebViewClientHelper()
                        .setWebViewClient(bean.getWebViewClient())
                        .createAgentWeb()
                        .ready()
                        .go(null);

                // The view's context must be an Activity, or the cast above throws.
                WebView webView = mAgentWeb.getWebCreator().get();
                // Layer type is set to none, so the WebView draws without its own hardware or
                // software layer.
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
                WebSettings settings = webView.getSettings();
                // The default font size is 5sp converted to pixels by DensityUtil.
                settings.setDefaultFontSize(DensityUtil.sp2pxInt(mRealView.getContext(), 5F));
                //加载邮件内容
                mAgentWeb.getLoader().loadData(HtmlProcessor.newInstance().processForDisplay(mailContentHtml), "text/html; charset=UTF-8", "UTF-8");
                // Recorded only after loading, so a failure before this line leaves mMailContent
                // null and the next bind tries again.
                mMailContent = mailContentHtml;
            }
        }else {
            clearAgentWeb();
        }
        // Runs on every path, and after clearAgentWeb has emptied the list, so the attachments
        // always match the current bean.
        mRealView.setAttachmentList(bean.getAttachmentList());
    }


    @Override
    public void onResume() {
        // No web view means there is nothing to resume, for example when the body was empty.
        if (mAgentWeb == null) {
            return;
        }
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onStop() {
        if (mAgentWeb == null) {
            return;
        }
        // onStop maps to the web lifecycle's onPause, which halts page activity while the screen
        // is hidden.
        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onDestroy() {
        clearAgentWeb();
    }

    private void clearAgentWeb() {
        // The attachment list is cleared even when no web view exists.
        mRealView.setAttachmentList(null);
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
            mAgentWeb = null;
            // Resetting the content ensures that a later bind with the same HTML builds a fresh
            // web view.
            mMailContent = null;
        }
    }
}
