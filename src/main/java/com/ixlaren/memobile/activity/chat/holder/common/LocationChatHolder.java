/*
 * Shows a location message as an address plus a static map image, and opens a full map screen on
 * tap after a location permission check. Binding sets the address and a placeholder and stores the
 * message in mMessage; the map is fetched only when the item view reports its content size, which
 * convertWH scales into request dimensions that getMapUrl formats into the URL. Taps go through
 * LocationClickListener, whose onClick routes the real work through MPermissionAspect before the
 * stored coordinates are sent to LocationMapViewActivity.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.map.activity.LocationMapViewActivity;
import com.ixlaren.memobile.aop.MPermissionAspect;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.chatitemview.common.LocationChatItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.lang.annotation.Annotation;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class LocationChatHolder extends CommonChatHolder<LocationChatItemView> {


    /**
     * Placeholders in order: width, height, center pair, marker pair; getMapUrl fills each pair as
     * longitude then latitude.
     */
    private static final String LOCATION_MAP_URL = "http://api.map.baidu.com/staticimage?width=" +
            "%d&height=%d&center=%s,%s&zoom=16&markers=%s,%s&markerStyles=l,M";
    ChatBean mMessage;
    private LocationChatItemView.OnContentSizeChangeListener onContentSizeChangeListener = new
            LocationChatItemView.OnContentSizeChangeListener() {
                @Override
                public void onSizeChange(int width, int height) {
                    // mMessage is null before a listener is set and after recycling, so size
                    // changes then load nothing. Each size change issues a new request keyed by
                    // the server message id.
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
        // Placeholder only; the map replaces it once onSizeChange fires.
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
        // The size listener and the click listener both read this stored message later, not the
        // argument.
        mMessage = message;
        mItemView.setOnContentSizeChangeListener(onContentSizeChangeListener);
        mItemView.getContentView().setOnClickListener(onClickListener);
    }

    /**
     * 使用百度静态地图时, 按照 width:height 最大为 600:330 为准
     */
    private static int[] convertWH(int width, int height) {
        // Scales so one limit is hit exactly: width to 600 when wider, height to 330 otherwise.
        // 300x200 gives factor 2 and 600x400; 200x400 gives 0.825 and 165x330. Adding 0.5 before
        // the cast rounds to nearest.
        float wFactor;
        if (width > height) {
            wFactor = 600f / width;
        } else {
            wFactor = 330f / height;
        }
        width = (int) (width * wFactor + 0.5);
        height = (int) (height * wFactor + 0.5);

        return new int[]{width, height};
    }


    private static String getMapUrl(int width, int height, String la, String lo) {

        // Locale.US keeps the %d digits in ASCII whatever the device locale.
        String url = String.format(Locale.US, LOCATION_MAP_URL,
                width, height, lo, la, lo, la);

        return url;

    }
    /**
     * One listener per holder; it reaches the bound message through its holder reference.
     */
    private View.OnClickListener onClickListener = new LocationClickListener(this);

    @Override
    public void onViewRecycled(ChatContract.IChatView chatView) {
        super.onViewRecycled(chatView);
        mMessage = null;
    }

    /**
     * Click listener whose onClick is wired by hand to AspectJ: it builds a join point, wraps the
     * real body in AjcClosure1 and hands the closure plus onClick's MPermission annotation to
     * MPermissionAspect. The body, onClickAroundBody, is reached only when the closure's run is
     * called.
     */
    private static class LocationClickListener implements View.OnClickListener {

        /**
         * Static join point description, built once in the static initializer.
         */
        private static JoinPoint.StaticPart onClickJoinPoint;
        /**
         * Looked up by reflection on the first click and reused for every later click.
         */
        private static Annotation cachedAnnotation;
        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("LocationChatHolder.java", LocationClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixlaren.memobile.activity.chat.holder.common.LocationChatHolder$LocationClickListener", "android.view.View", "v", "", "void"), 89);
        }

        final LocationChatHolder holder;


        LocationClickListener(LocationChatHolder holder) {
            this.holder = holder;
        }

        static final void onClickAroundBody(LocationClickListener listener, View view, JoinPoint joinPoint) {
            // The map screen opens only inside the holder's view callback, which supplies the
            // activity.
            listener.holder.handleInView(baseView -> listener.showLocationMap(baseView));
        }

        @Override
        @MPermission(
                permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}
        )
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

            try {
                MPermissionAspect aspect = MPermissionAspect.aspectOf();
                // Captures this, the view and the join point as closure state; AjcClosure1.run
                // unpacks them in that order.
                ProceedingJoinPoint closure = (new AjcClosure1(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648);
                Annotation annotation = cachedAnnotation;
                if (annotation == null) {
                    cachedAnnotation = annotation = LocationClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MPermission.class);
                }

                aspect.aroundJoinPoint(closure, (MPermission)annotation);
            } catch (Throwable throwable) {
                // Any throwable from the aspect, checked or not, is rethrown as it is.
                throw rethrow(throwable);
            }
        }

        private void showLocationMap(IBaseView baseView) {
            Activity activity = baseView.getActivity();
            // Reads the holder's mMessage at tap time, so it uses whatever message is bound then;
            // coordinates are passed on as strings.
            SimpleMap messageBody = this.holder.mMessage.getMessageBody();
            String la = messageBody.getString("la");
            String lo = messageBody.getString("lo");
            String address = messageBody.getString("address");
            Intent intent = new Intent(activity, LocationMapViewActivity.class);
            intent.putExtra("latitude", la);
            intent.putExtra("longitude", lo);
            intent.putExtra("address", address);
            intent.putExtra("isSetlocationt", true);
            activity.startActivity(intent);
        }
        /**
         * The unchecked cast to T lets a checked throwable leave onClick without a throws clause;
         * the RuntimeException return type only lets callers write throw rethrow(...), it never
         * returns.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] objects) {
                super(objects);
            }

            @Override
            public Object run(Object[] objects) {
                Object[] state = this.state;
                LocationClickListener.onClickAroundBody((LocationClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;

            }
        }
    }
}
