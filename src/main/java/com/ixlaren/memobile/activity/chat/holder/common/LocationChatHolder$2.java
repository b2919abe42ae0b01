package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.memobile.activity.map.activity.LocationMapViewActivity;
import com.ixlaren.memobile.aop.MPermissionAspect;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the location row. The click goes through MPermissionAspect, using the
 * location permissions declared on onClick, before the body opens the map.
 */
class LocationChatHolder$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;
    private static Annotation cachedAnnotation;
 static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LocationChatHolder.java", LocationChatHolder$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixlaren.memobile.activity.chat.holder.common.LocationChatHolder$2", "android.view.View", "v", "", "void"), 89);
    }

    final LocationChatHolder holder;


    LocationChatHolder$2(LocationChatHolder holder) {
        this.holder = holder;
    }

    static final void onClickAroundBody(LocationChatHolder$2 listener, View view, JoinPoint joinPoint) {
        // The click body opens the map only when a view is available.
        listener.holder.handleInView(baseView -> listener.showLocationMap((IBaseView) baseView));
    }

    @Override
    @MPermission(
            permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}
    )
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

        try {
            MPermissionAspect aspect = MPermissionAspect.aspectOf();
            // The array order (this, view, join point) must match the indexes the closure reads in
            // run().
            ProceedingJoinPoint closure = (new LocationChatHolder$2$AjcClosure1(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648);
            Annotation annotation = cachedAnnotation;
            // The annotation is looked up by reflection once and then cached in a static field.
            if (annotation == null) {
                cachedAnnotation = annotation = LocationChatHolder$2.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MPermission.class);
            }

            aspect.aroundJoinPoint(closure, (MPermission)annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable as is, including checked ones, without wrapping.
            throw rethrow$(throwable);
        }
    }

    private void showLocationMap(IBaseView baseView) {
        Activity activity = baseView.getActivity();
        // Reads holder.mMessage at click time, and that field is null after recycle.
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
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
