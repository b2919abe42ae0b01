/*
 * Shows the app's QR code page. initData asks the presenter for the URL, the presenter hands it
 * back through handleUrl, and that method encodes it into a bitmap for mIvCode. initViews fills in
 * the app name and icons and sizes both labels from the stored text-size level. The back arrow on
 * the top bar pops the fragment off the back stack.
 */
package com.ixlaren.memobile.fragment.qrcode;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.zxing.encoding.QRCodeEncoder;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

/**
 * @des 二维码
 */
public class QRCodeFragment extends TouchNotPassFragment<QRCodeContract.IQRCodePresenter> implements QRCodeContract.IQRCodeView {

    /**
     * These fields are assigned by QRCodeFragment_ViewBinding and set to null again on unbind.
     */
    @BindView(R.id.mIconSmall)
    ImageView mIconSmall;
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mIvCode)
    ImageView mIvCode;
    @BindView(R.id.mAppLabel)
    TextView mAppLabel;
    @BindView(R.id.mIconLarge)
    ImageView mIconLarge;
    @BindView(R.id.tvTips)
    TextView mTvTips;

    @Override
    protected QRCodeContract.IQRCodePresenter initPresenter() {
        return new QRCodePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_qrcode);
    }

    @Override
    protected void initViews() {
        initTopBar();
        mAppLabel.setText(AppInfo.getAppName(getContext()));
        mIconLarge.setImageResource(R.drawable.theme_app_icon);
        mIconSmall.setImageResource(R.drawable.theme_app_icon);
        // The stored level picks a style, and the style's theme attribute gives a dimension in
        // pixels. That is why the sizes are set with COMPLEX_UNIT_PX.
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        mAppLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.qrcode__text_size));
        mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.qrcode__text_size));
    }

    private void initTopBar() {
        String title = ResourcesUtil.getResourcesString(R.string.app_qr_code);
        // replace substitutes every literal "%s" in the title with the app name.
        title = title.replace("%s", AppInfo.getAppName(getContext()));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup v, NavigationBar.Location location) {
                // Only the left-first button, the back arrow, is handled. Other locations do
                // nothing.
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The presenter returned by initPresenter is the one that answers through handleUrl.
        getIPresenter().getQRCodeUrl();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void handleUrl(String url) {
        // Encodes the full URL and replaces any image already shown.
        Bitmap bitmap = QRCodeEncoder.createQRCodeBitmap(getContext(), url);
        mIvCode.setImageBitmap(bitmap);
    }
}
