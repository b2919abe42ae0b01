package com.ixlaren.memobile.fragment.webview;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.home.HomeContract;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.preferences.CaUrls;

import java.util.Locale;

/**
 * 企业圈子
 */

public class CorpMomentCircleFragment extends WebViewJSBaseFragment<CorpMomentCirclePresenter> {
    @Override
    protected View initRootView() {
        // A black view the height of the system status bar is inserted at index 0, so it sits
        // above the inherited layout.
        ViewGroup oriView = (ViewGroup) super.initRootView();
        Resources resources = getContext().getResources();
        int status_bar_height_id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no status_bar_height dimen, getIdentifier returns 0 and this call
        // throws Resources.NotFoundException.
        int status_bar_height = resources.getDimensionPixelSize(status_bar_height_id);
        View blackStatusBar = new View(getContext());
        blackStatusBar.setBackgroundColor(Color.BLACK);
        oriView.addView(blackStatusBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status_bar_height));
        return oriView;
    }

    @Override
    protected CorpMomentCirclePresenter initPresenter() {
        return new CorpMomentCirclePresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        getIPresenter().getCircleNews();
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            //红点
            ((HomeContract.IHomeView) getActivity()).showNewMsgNumberBadge(HomeTabManager.TabSpec.Circle, -1);
            String curUrl = getCirclrUrl();
            // Reload only when the circle URL differs from the loaded one, so switching tabs does
            // not reload the page each time.
            if (!TextUtils.equals(curUrl, mUrl)) { //地址变化时重新加载url
                loadUrl(curUrl);
            }
        }
    }

    @Override
    protected MessageRemindManager.MessageType obtainMessageType() {
        return MessageRemindManager.MessageType.CORP_CIRCLE;
    }

    /**
     * 控制是否显示Tabbar
     *
     * @param isHidden true显示 false 不显示
     */
    @Override
    public void showTabBar(final boolean isHidden) {
        // Posted to the UI thread because it changes views. true shows the bottom bar and disables
        // pager scrolling; false hides the bar and enables it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHidden) {
                    ((HomeActivity) getActivity()).showBottomTBarDisplay(true);
                    if (getActivity() instanceof HomeContract.IHomeView) {
                        ((HomeContract.IHomeView) getActivity()).setVPScroll(false);
                    }
                } else {
                    ((HomeActivity) getActivity()).showBottomTBarDisplay(false);
                    if (getActivity() instanceof HomeContract.IHomeView) {
                        ((HomeContract.IHomeView) getActivity()).setVPScroll(true);
                    }
                }
            }
        });
    }

    /**
     * 显示圈子未读信息
     *
     * @param newNum     新消息数量
     * @param unreadNum  未读消息数量
     * @param hasNewsNum true 需要发出提醒
     */
    @Override
    public void showCircleInfos(int newNum, int unreadNum, boolean hasNewsNum) {
        // The reminder count is the sum of both, for example 3 new + 2 unread = 5.
        int unreadAllMsgCount = newNum + unreadNum;
        MessageRemindManager.get().init(obtainMessageType(), unreadAllMsgCount);
        if (hasNewsNum) {
            MessageRemindManager.MessageNotifyBean bean =
                    new MessageRemindManager.MessageNotifyBean(obtainMessageType(), "circle", "圈子", null, unreadAllMsgCount, unreadAllMsgCount);
            bean.setMessageFormatBuilder((unReadMessageCount, unreadMsgContent) -> {
                String format;
                // A count of 0 or less falls back to the text without a number.
                if (unReadMessageCount > 0) {
                    format = String.format(Locale.getDefault(), "圈子有%d条新消息", unReadMessageCount);
                } else {
                    format = "圈子有新消息";
                }
                return format;
            });
            MessageRemindManager.get().messageRemind(this, bean, true);
        }
        // While the tab is visible, only a toast is shown. Badges are set only when it is not
        // visible.
        if (getUserVisibleHint()) {
            ToastUtils.showShort("圈子有新消息，请刷新查看");
        } else {//非前台才能显示红点！！！
            if (newNum > 0) {
                ((HomeContract.IHomeView) getActivity()).showNewMsgNumberBadge(HomeTabManager.TabSpec.Circle, newNum);//显示数字红点
            } else if (unreadNum > 0 || hasNewsNum) {
                ((HomeContract.IHomeView) getActivity()).showNewMsgNumberBadge(HomeTabManager.TabSpec.Circle, 1);//显示小红点
            }
        }
    }

    @Override
    public void obtainCircleNewsFail(Throwable error) {
        // On failure the reminder count is reset to 0, so no stale count stays shown.
        MessageRemindManager.get().init(obtainMessageType(), 0);
    }

    private String getCirclrUrl() {
        return CaUrls.corpMomentCircleUrlWithCorpId();
    }

}
