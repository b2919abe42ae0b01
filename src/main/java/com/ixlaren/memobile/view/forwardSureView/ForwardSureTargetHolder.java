/*
 * Inflates one forward-target item and exposes its avatar view, its name text and its item click,
 * so the adapter can do all the binding.
 */
package com.ixlaren.memobile.view.forwardSureView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.memobile.R;

class ForwardSureTargetHolder extends RecyclerView.ViewHolder {

    private ImageView mIVTargetImage;
    private TextView mTVTargetName;

    ForwardSureTargetHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_forward_sure_item, parent, false));
        mIVTargetImage = (ImageView) itemView.findViewById(R.id.iv_target_image);
        mTVTargetName = (TextView) itemView.findViewById(R.id.tv_target_name);
    }

    /**
     * 获取头像
     */
    ImageView getTargetImage() {
        return mIVTargetImage;
    }

    /**
     * 设置名字
     */
    void setTargetName(String targetName) {
        this.mTVTargetName.setText(targetName);
    }

    /**
     * 设置按钮点击
     */
    void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on the whole item view, so a tap anywhere on the row counts.
        this.itemView.setOnClickListener(listener);
    }

}
