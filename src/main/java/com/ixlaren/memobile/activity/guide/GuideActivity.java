/*
 * Shows the first-run guide as a pager of plain text pages and then leaves it for the login
 * screen. initViews reads the page count, sets the adapter and sets the enter button for page 0.
 * The page listener keeps that button visible on the last page only. Enter and skip both call
 * enterApp, which clears the guide flag, starts login and closes this screen.
 */
package com.ixlaren.memobile.activity.guide;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

/**
 * 引导页: the first-run introduction pages (count from config Introduction_Page_Count). The last
 * page's button, or "skip", marks the guide as seen and opens the login screen.
 */
public class GuideActivity extends BaseActivity<IBasePresenter> {

    private ViewPager mViewPager;
    private TextView mTvEnter;
    private TextView mTvSkip;
    private int mPageCount;

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter: the guide has no model work.
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_guide);
    }

    @Override
    protected void initViews() {
        openSlideFinish(false);
        mViewPager = getViewById(R.id.vp_guide);
        mTvEnter = getViewById(R.id.tv_guide_enter);
        mTvSkip = getViewById(R.id.tv_guide_skip);
        // At least one page, so a configured count of 0 or less still shows one page, and position
        // 0 is then the last; a count of 3 shows the enter button on position 2.
        mPageCount = Math.max(1, ConfigurationManager.get().getIntroductionPageCount());
        mViewPager.setAdapter(new GuidePagerAdapter());
        // onPageSelected does not fire for the first page, so the button is set here; with a
        // single page it shows at once.
        updateEnterButton(0);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterButton(position);
            }
        });
        mTvEnter.setOnClickListener(v -> enterApp());
        mTvSkip.setOnClickListener(v -> enterApp());
    }

    @Override
    protected void initData() {
    }

    /**
     * The enter button shows on the last page only.
     */
    private void updateEnterButton(int position) {
        mTvEnter.setVisibility(position == mPageCount - 1 ? View.VISIBLE : View.GONE);
    }

    int getPageCount() {
        return mPageCount;
    }

    private void enterApp() {
        // The flag is cleared before leaving, so the guide is marked as seen; finishing keeps back
        // from returning here.
        PermanentStatus.get().setShowNavigate(false);
        startActivity(new Intent(this, LoginActivity.class));
        finishActivity();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built on demand; the title takes the 1-based page number and the count,
            // e.g. page 2 of 3 gives the arguments 2 and 3.
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setText(getString(R.string.guide_page_title, position + 1, mPageCount));
            page.setBackgroundResource(R.color.guide_page_bg);
            // The view added here is also the key returned, which isViewFromObject matches by
            // identity and destroyItem removes.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
