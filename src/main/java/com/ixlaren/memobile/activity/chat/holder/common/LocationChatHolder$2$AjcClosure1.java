package com.ixlaren.memobile.activity.chat.holder.common;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure handed to the permission aspect. run() calls the click body with the stored listener,
 * view and join point. The state indexes must match the array built in onClick.
 */
public class LocationChatHolder$2$AjcClosure1 extends AroundClosure {

  public LocationChatHolder$2$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LocationChatHolder$2.onClickAroundBody((LocationChatHolder$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;

    }
}
