/*
 * Provides a two-page voice input panel on top of `BaseExtensionBar`: page 0 holds a
 * `VoiceRecordView`, page 1 a `VoiceRecordView2`, and two tab labels mirror and drive the pager.
 * When a page is created, it receives the save path, the record listener and a shared show-play
 * listener through `VoiceRecordInterface`. The show-play listener covers the bar with a full-size
 * `VoicePlayView` for reviewing the clip. While a page is recording, the tabs are disabled, and
 * page 1 also stops paging until recording finishes.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.chatinputbar.listener.ButtonClickListener;
import com.ixlaren.memobile.view.chatinputbar.listener.ShowVoicePlayListener;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordInterface;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordListener;

/**
 * 录制语音布局
 */
public class VoiceRecordBar extends BaseExtensionBar {

    private TextView mTVIntercom;
    private TextView mTVRecordVoice;

    private VoicePlayView mVoicePlayView;
    private VoiceRecordAdapter mAdapter;
    private ShowVoicePlayListener mShowVoicePlayListener;
    private VoiceRecordListener mRecordVoiceListener;
    /**
     * Copied into each page only when `instantiateItem` runs. A page that already exists keeps the
     * earlier value.
     */
    private String mRecordVoiceSavePath;

    public VoiceRecordBar(Context context) {
        super(context);
    }

    public void setRecordVoiceSavePath(String recordVoiceSavePath) {
        mRecordVoiceSavePath = recordVoiceSavePath;
    }

    public void setRecordVoiceListener(VoiceRecordListener recordVoiceListener) {
        mRecordVoiceListener = recordVoiceListener;
    }

    @Override
    protected void initChildView() {
        super.initChildView();
        // Added with `MATCH_PARENT` in both directions, so when shown it covers the whole bar. It
        // stays hidden until a page reports a recorded path.
        mVoicePlayView = new VoicePlayView(getContext());
        mVoicePlayView.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mVoicePlayView, params);
    }

    @Override
    protected View buildBottomTabBar() {
        View tabBar = View.inflate(getContext(), R.layout.view_bottom_tab_bar_voice_record_bar, null);
        mTVIntercom = (TextView) tabBar.findViewById(R.id.tv_intercom);
        mTVRecordVoice = (TextView) tabBar.findViewById(R.id.tv_record_voice);
        return tabBar;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Reads `mRecordVoiceListener` each time it is called, so the play view gets whatever
        // listener is set at that moment, not the one set at creation.
        mShowVoicePlayListener = voicePath -> {
            mVoicePlayView.setVoiceRecordSavePath(voicePath);
            mVoicePlayView.setVoiceRecordListener(mRecordVoiceListener);
            mVoicePlayView.setVisibility(VISIBLE);
        };
        // Keeps the tab highlight in step with swipes. The tab clicks below drive the pager the
        // other way.
        mVPContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }

        });
        mTVIntercom.setOnClickListener(v -> mVPContent.setCurrentItem(0, true));
        mTVRecordVoice.setOnClickListener(v -> mVPContent.setCurrentItem(1, true));
    }

    @Override
    protected void initPage() {
        mAdapter = new VoiceRecordAdapter();
        mVPContent.setAdapter(mAdapter);
        // Syncs the page dots and the tab highlight with the pager's starting page.
        int currentPosition = mVPContent.getCurrentItem();
        setCurrentPoint(currentPosition);
        setCurrentTab(currentPosition);
    }

    private void setCurrentTab(int currentPosition) {
        mTVIntercom.setSelected(currentPosition == 0);
        mTVRecordVoice.setSelected(currentPosition == 1);
    }

    private void setTabsEnable(boolean enable) {
        mTVIntercom.setEnabled(enable);
        mTVRecordVoice.setEnabled(enable);
    }

    @Override
    protected int getPointDrawable() {
        return R.drawable.selector_point_voice_record_bar;
    }

    @Override
    protected int getPageCount() {
        // Returns 2 once `initPage` has created `mAdapter`. Before that, `mAdapter` is null.
        return mAdapter.getCount();
    }

    private class VoiceRecordAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = null;
            if (position == 0) {
                VoiceRecordView voiceRecordView = new VoiceRecordView(getContext());
                // Disables the tabs for as long as the centre control is pressed, and re-enables
                // them on release or cancel. It returns false, so the touch still reaches the
                // view's own handling.
                voiceRecordView.setOnCenterRecordTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setTabsEnable(false);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            setTabsEnable(true);
                            break;
                        default:
                            break;
                    }
                    return false;
                });
                itemView = voiceRecordView;
            } else if (position == 1) {
                VoiceRecordView2 voiceRecordView2 = new VoiceRecordView2(getContext());
                voiceRecordView2.setButtonClickListener(new ButtonClickListener() {
                    @Override
                    public void onRecordClick(View view) {
                        // Turns off swiping as well as the tabs while recording, so the page can't
                        // be changed mid-recording. `onFinishClick` undoes both.
                        mVPContent.setCanScroll(false);
                        setTabsEnable(false);
                    }

                    @Override
                    public void onFinishClick(View view) {
                        mVPContent.setCanScroll(true);
                        setTabsEnable(true);
                    }
                });
                itemView = voiceRecordView2;
            }

            // Both page classes are cast to `VoiceRecordInterface`. A page type that doesn't
            // implement it would throw here.
            if (null != itemView) {
                VoiceRecordInterface itf = (VoiceRecordInterface) itemView;
                itf.setVoiceRecordSavePath(mRecordVoiceSavePath);
                itf.setVoiceRecordListener(mRecordVoiceListener);
                itf.setShowVoicePlayListener(mShowVoicePlayListener);
                itemView = (View) itf;
                container.addView(itemView);
            }

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by `instantiateItem` is the view itself, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
