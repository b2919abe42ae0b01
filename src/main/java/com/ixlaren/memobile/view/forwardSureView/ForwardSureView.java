/*
 * Confirmation panel shown before forwarding. It has a title chosen by target count, a horizontal
 * grid of removable targets, a preview of what will be sent, and cancel and send buttons whose
 * listeners the caller supplies. The constructor calls initData after the base constructor, and
 * initData already uses mRVForwardTarget, so the bound views must exist by then. When the user
 * removes the last target, an adapter observer clicks cancel on their behalf. Each setContent call
 * adds a new preview child to the content frame.
 */
package com.ixlaren.memobile.view.forwardSureView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.chat.holder.common.ImageChatHolder;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.List;
import java.util.Locale;

/**
 * <br>
 * 转发提示
 * <br>
 */
public class ForwardSureView extends BaseItemView {

    // 标题
    @BindView(R.id.tv_title)
    TextView mTVTitle;
    // 目标集合
    @BindView(R.id.rv_forward_targets)
    RecyclerView mRVForwardTarget;
    // 发送内容
    @BindView(R.id.fl_forward_content)
    FrameLayout mFLForwardContent;
    // 取消
    @BindView(R.id.tv_cancel)
    TextView mTVCancel;
    // 发送
    @BindView(R.id.tv_send)
    TextView mTVSend;

    /***** 数据 *****/
    // 目标适配器
    private ForwardSureTargetAdapter mAdapterTargets;
    // 目标布局管理器
    private GridLayoutManager mManagerTargets;

    public ForwardSureView(Context context) {
        this(context, null);
    }

    public ForwardSureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForwardSureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_forward_sure;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mAdapterTargets = new ForwardSureTargetAdapter();
        // A span count of 2 with a HORIZONTAL orientation gives two rows that scroll sideways;
        // setTargets drops this to one row for a single target.
        mManagerTargets = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        mRVForwardTarget.setLayoutManager(mManagerTargets);
        // The same 8 dp gap, converted to pixels, is used for both decorations, so targets are
        // spaced evenly in each direction.
        int decoration = DensityUtil.dip2pxInt(getContext(), 8);
        mRVForwardTarget.addItemDecoration(new DefaultDecoration(getContext(), DefaultDecoration.Orientation.VERTICAL, R.color.transparent, decoration));
        mRVForwardTarget.addItemDecoration(new DefaultDecoration(getContext(), DefaultDecoration.Orientation.HORIZONTAL, R.color.transparent, decoration));
        mRVForwardTarget.setAdapter(mAdapterTargets);

        // Only removals are watched, and they can only come from taps in the adapter.
        mAdapterTargets.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // When a removal leaves zero targets, the observer unregisters before clicking
                // cancel, so it fires at most once. performClick runs whatever listener
                // setOnCancelClickListener installed.
                if(mAdapterTargets.getItemCount() == 0) {
                    mAdapterTargets.unregisterAdapterDataObserver(this);
                    mTVCancel.performClick();
                }
            }
        });
    }

    /**
     * 设置目标
     */
    public void setTargets(List<SimpleTarget> targetList) {
        // With 0 targets, the list and the send button are hidden, and the title says there is
        // nothing to send. With 1 target, one span centres a single row. With more, the two-row
        // grid stays.
        final int size = targetList.size();
        if(size <= 0) {
            mTVTitle.setText(R.string.no_target_send);
            mRVForwardTarget.setVisibility(View.GONE);
            mTVSend.setVisibility(View.GONE);
        } else if(size == 1) {
            mTVTitle.setText(R.string.send_to_single);
            mManagerTargets.setSpanCount(1);
        } else {
            mTVTitle.setText(R.string.send_to_multiple);
        }
        // The adapter keeps this same list, so tapping targets removes entries from the caller's
        // list as well.
        mAdapterTargets.setTargets(targetList);
    }

    /**
     * 获取目标集合
     */
    public List<SimpleTarget> getTargets() {
        // Returns the targets that remain after removals, as a copy.
        return mAdapterTargets.getTargets();
    }

    /**
     * 设置点击发送
     */
    public void setOnSendClickListener(OnClickListener listener) {
        mTVSend.setOnClickListener(listener);
    }

    /**
     * 设置点击取消
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        mTVCancel.setOnClickListener(listener);
    }

    /**
     * 单条消息显示内容处理
     */
    public void setContent(ChatBean chatBean) {
        //处理消息内容显示
        switch (chatBean.getMsgMediaType()) {
            // Text, images and files get a dedicated preview; every other type goes to handleOther
            // as a one-line type label.
            case TXT:
                //文本
                handleTxt(chatBean);
                break;
            case IMG:
                //图片
                handleImage(chatBean);
                break;
            case FILE:
                //文件
                handleFile(chatBean);
                break;
            default:
                //其他暂时未做处理，显示其他
                handleOther(chatBean);
                break;
        }
    }

    /**
     * 多条消息显示内容处理
     */
    public void setContent(List<ChatBean> messageList) {
        // An empty list is rejected. One message gets the full single-message preview. Several
        // messages get a one-line count tip instead; for example, 3 messages fill %d with 3.
        if(messageList.isEmpty()) {
            throw new RuntimeException("消息集合为空");
        } else if(messageList.size() == 1) {
            setContent(messageList.get(0));
        } else {
            showTextContent(1, buildMultiMessageTips(messageList.size()));
        }
    }

    /**
     * 构件提示
     */
    private String buildMultiMessageTips(int size) {
        // The default locale decides how the count digits are formatted.
        return String.format(Locale.getDefault(), "当前共%d条消息待发送", size);
    }

    /**
     * 显示文字内容
     * @param maxLines 显示的最大行
     */
    private void showTextContent(int maxLines, String content) {
        // Builds a padded, light-grey, horizontally centred text block that is cut with an
        // ellipsis after maxLines. It fills the frame's width, wraps its height, and is centred in
        // the frame.
        int padding = DensityUtil.dip2pxInt(getContext(), 8);
        TextView tvContent = new TextView(getContext());
        tvContent.setPadding(padding, padding, padding, padding);
        tvContent.setBackgroundColor(ResourcesUtil.getResourcesColor(getContext(), R.color.colorExtremeLightGray));
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setMaxLines(maxLines);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvContent.setTextColor(ResourcesUtil.getResourcesColor(getContext(), R.color.colorGray));
        tvContent.setText(content);
        mFLForwardContent.addView(tvContent, getContentLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 其他内容
     */
    private void handleOther(ChatBean chatBean) {
        String content;
        // Maps the remaining media types to a label, and any unlisted type falls back to the
        // generic one. The label is then formatted into the R.string.type resource.
        switch (chatBean.getMsgMediaType()) {
            case AUDIO :
                content = "音频";
                break;
            case SMALL_VIDEO :
                content = "小视频";
                break;
            case SHAKE :
                content = "震动";
                break;
            case POSITION :
                content = "定位";
                break;
            default:
                content = "其他";
                break;
        }
        showTextContent(1, getContext().getString(R.string.type, content));

    }

    /**
     * 文件内容
     */
    private void handleFile(ChatBean chatBean) {
        SimpleMap messageBody = chatBean.getMessageBody();
        // With no message body, nothing is added and the preview area stays empty; the same rule
        // holds for text and image.
        if(messageBody != null) {
            String fileName = messageBody.getString("title");
            showTextContent(2, getContext().getString(R.string.type_title, "文件", fileName));
        }
    }

    /**
     * 文本内容
     */
    private void handleTxt(ChatBean chatBean) {
        SimpleMap messageContentMap = chatBean.getMessageBody();
        if(messageContentMap != null) {
            // The preview shows the value stored under "txt", limited to two lines.
            String content = messageContentMap.getString("txt");
            showTextContent(2, content);
        }
    }

    /**
     * 图片内容
     */
    private void handleImage(ChatBean chatBean) {
        SimpleMap params = chatBean.getMessageBody();
        if(params != null) {
            // Capping both sides at 100 dp keeps the preview small. The cap and the server id are
            // put into params, so the image loader and the thumbnail size both see them.
            int maxSide = DensityUtil.dip2pxInt(getContext(), 100);
            String mMsgId = chatBean.getMsgSvrId();
            params.put("maxWidth", maxSide);
            params.put("maxHeight", maxSide);
            params.put("mesSvrId", mMsgId);

            ImageView ivContent = new ImageView(getContext());
            ivContent.setMaxHeight(maxSide);
            ivContent.setMaxWidth(maxSide);
            // adjustViewBounds lets setMaxWidth and setMaxHeight take effect, and CENTER_INSIDE
            // fits the whole image without cropping.
            ivContent.setAdjustViewBounds(true);
            ivContent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageManager.get().loadChatImg(ivContent,
                    chatBean.getChatId(),
                    params,
                    null);

            // The pair's first value is used as the width and its second as the height for this
            // view's layout params.
            Pair<Integer, Integer> thumbnail = ImageChatHolder.thumbnail(params);
            mFLForwardContent.addView(ivContent, getContentLayoutParams(thumbnail.first, thumbnail.second));
        }
    }

    /**
     * 获取内容的布局
     */
    private FrameLayout.LayoutParams getContentLayoutParams(int width, int height) {
        // Every preview child is centred inside mFLForwardContent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        return params;
    }
}
