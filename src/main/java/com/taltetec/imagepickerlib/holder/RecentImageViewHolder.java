/*
 * Row holder that shows one bean's image as a square, center-cropped thumbnail and toggles its
 * picked state on click. The constructor builds the item view and sizes thumbnails from 100dp.
 * bind loads the image through Glide, shows the bean's current picked state, and installs a click
 * listener. That listener flips the view and the bean together, then posts an ImageClickEvent with
 * the row's adapter position on the default EventBus, where the picker view may accept or revert
 * it.
 */
package com.taltetec.imagepickerlib.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.taltetec.imagepickerlib.R;
import com.taltetec.imagepickerlib.model.ImageClickEvent;
import com.taltetec.imagepickerlib.model.SelectedImageBean;
import com.taltetec.imagepickerlib.seal.DensityUtil;
import com.taltetec.imagepickerlib.widgets.RecentImagesItemView;

import org.greenrobot.eventbus.EventBus;

public class RecentImageViewHolder<B extends SelectedImageBean> extends BaseViewHolder<RecentImagesItemView, B> {
    private final static Object LOCK = new Object();
    /**
     * Pixel size handed to Glide's override; -1 until initThumbSize sets it in the constructor.
     */
    private int thumbSize = -1;

    public RecentImageViewHolder(Context context) {
        super(new RecentImagesItemView(context));

        // 根据上下文获取预览图size
        initThumbSize(context);

        // Width wraps the content so rows may differ in width, while height fills the list.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
    }

    private void initThumbSize(Context context) {
        if (thumbSize <= 0) {
            synchronized (LOCK) {
                if (thumbSize <= 0) {
                    thumbSize = DensityUtil.dpToPx(context, 100.0F);
                }
            }
        }
    }

    @Override
    public void bind(final B bean) {
        // 加载图片
        loadImage(bean.getPath());

        // 绑定控制图标事件
        view.setPicked(bean.isPicked());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the bean's flag; view and bean are both updated
                // before posting so a receiver reading the bean sees the new value.
                boolean selected = !bean.isPicked();
                view.setPicked(selected);
                bean.setPicked(selected);
                // The payload is the adapter position as a boxed int, which ImagePickerView reads
                // back as an int.
                EventBus.getDefault().post(new ImageClickEvent(
                        selected ? ImageClickEvent.ClickEventType.PICK : ImageClickEvent.ClickEventType.UNPICK,
                        getAdapterPosition()));
            }
        });
    }

    private void loadImage(String imagePath) {
        // Glide requests the image at thumbSize by thumbSize, center-cropped, showing the
        // placeholder until the load ends.
        Glide.with(this.view.getContext())
                .load(imagePath)
                .placeholder(R.mipmap.icon_default)
                .override(thumbSize, thumbSize)
                .centerCrop()
                .into(new GlideDrawableImageViewTarget(view.getImageView()));
    }
}
