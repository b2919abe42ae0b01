package com.ixlaren.memobile.activity.chat.holder.common;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.chatitemview.common.LocationChatItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.Locale;

/**
 * Chat row showing a static map snapshot and the address of a shared location. A click opens the
 * map screen.
 */
public class LocationChatHolder extends CommonChatHolder<LocationChatItemView> {


    private static final String LOCATION_MAP_URL = "http://api.map.baidu.com/staticimage?width=" +
            "%d&height=%d&center=%s,%s&zoom=16&markers=%s,%s&markerStyles=l,M";
    ChatBean mMessage;
    /**
     * The map loads only once the content size is known, because the request needs pixel
     * dimensions. Nothing loads after recycle, since mMessage is then null.
     */
    private LocationChatItemView.OnContentSizeChangeListener onContentSizeChangeListener = new
            LocationChatItemView.OnContentSizeChangeListener() {
                @Override
                public void onSizeChange(int width, int height) {
                    if (mMessage != null) {
                        SimpleMap messageBody = mMessage.getMessageBody();
                        String la = messageBody.getString("la");
                        String lo = messageBody.getString("lo");
                        int[] wh = convertWH(width, height);
                        String url = getMapUrl(wh[0], wh[1], la, lo);
                        ImageManager.get().loadChatImgByUrl(mItemView.getImageView(),
                                mMessage.getMsgSvrId(), url, null);
                    }
                }
            };
    public LocationChatHolder(Context context) {
        super(new LocationChatItemView(context));
    }

    @Override
    protected boolean clipOutline() {
        return true;
    }

    @Override
    protected void setReceiveMainContent(final ChatBean message) {
        showLocation(message);
    }

    @Override
    protected void setSendMainContent(final ChatBean message) {
        showLocation(message);
    }

    private void showLocation(final ChatBean message){
        SimpleMap messageBody=message.getMessageBody();
        String address = messageBody.getString("address");
        mItemView.setAddress(address);
        // Placeholder until the size callback loads the map.
        mItemView.getImageView().setImageResource(R.drawable.common_empty_photo);
    }

    @Override
    protected void setReceiveListener(ChatBean message) {
        setLocationListener(message);
    }

    @Override
    protected void setSendListener(ChatBean message) {
        setLocationListener(message);
    }


    private void setLocationListener(ChatBean message){
        // Stored for the size listener and the click handler. It is cleared on recycle.
        mMessage = message;
        mItemView.setOnContentSizeChangeListener(onContentSizeChangeListener);
        mItemView.getContentView().setOnClickListener(onClickListener);
    }

    /**
     * 使用百度静态地图时, 按照 width:height 最大为 600:330 为准
     */
    private static int[] convertWH(int width, int height) {
        float wFactor;
        if (width > height) {
            wFactor = 600f / width;
        } else {
            wFactor = 330f / height;
        }
        // Adding 0.5 rounds to the nearest pixel. For example, 300x200 uses factor 2 and gives
        // 600x400, while 200x300 uses factor 1.1 and gives 220x330.
        width = (int) (width * wFactor + 0.5);
        height = (int) (height * wFactor + 0.5);

        return new int[]{width, height};
    }


    private static String getMapUrl(int width, int height, String la, String lo) {

        // The template takes longitude before latitude, for both the center and the marker.
        String url = String.format(Locale.US, LOCATION_MAP_URL,
                width, height, lo, la, lo, la);

        return url;

    }
    private View.OnClickListener onClickListener = new LocationChatHolder$2(this);

    @Override
    public void onViewRecycled(ChatContract.IChatView chatView) {
        super.onViewRecycled(chatView);
        mMessage = null;
    }
}
