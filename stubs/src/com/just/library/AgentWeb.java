// Stand-in for AgentWeb 1.x (com.just.library.AgentWeb): a WebView placed in a parent, with the builder chain the app calls.
package com.just.library;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    private final WebView mWebView;
    private final ViewGroup mParent;

    private AgentWeb(AgentBuilder builder) {
        // A bare WebView keeps Android's default settings here, so JavaScript stays off in this
        // stub; the library applies its own default web settings, which turn JavaScript on.
        mWebView = new WebView(builder.activity);
        if (builder.webViewClient != null) {
            mWebView.setWebViewClient(builder.webViewClient);
        }
        mParent = builder.parent;
        if (mParent != null) {
            if (builder.layoutParams != null) {
                mParent.addView(mWebView, builder.layoutParams);
            } else {
                mParent.addView(mWebView);
            }
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public IUrlLoader getLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                mWebView.loadUrl(url);
            }

            @Override
            public void loadData(String data, String mimeType, String encoding) {
                mWebView.loadData(data, mimeType, encoding);
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                destroy();
            }
        };
    }

    /** Takes the web view out of its parent and releases it. */
    public void destroy() {
        if (mParent != null) {
            mParent.removeView(mWebView);
        }
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public interface WebCreator {
        WebView get();
    }

    public interface IUrlLoader {
        void loadUrl(String url);

        void loadData(String data, String mimeType, String encoding);
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        /** No progress bar is drawn by this stand-in. */
        public AgentBuilder closeProgressBar() {
            return this;
        }

        /** No helper client wraps the given one in this stand-in. */
        public AgentBuilder closeWebViewClientHelper() {
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** Loads the url when one is given; null leaves the page blank. */
        public AgentWeb go(String url) {
            if (url != null) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
