/*
 * Holds one doRequestLoginAction call's arguments as AspectJ around-closure state. When the aspect
 * proceeds, run reads them by position and calls the static login body with them.
 */
package com.ixlaren.memobile.activity.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginPresenter$RequestLoginClosure extends AroundClosure {
    public LoginPresenter$RequestLoginClosure(Object[] n) {
        super(n);
    }

    @Override
    public Object run(Object[] n) {
        Object[] state = this.state;
        com.ixlaren.memobile.activity.login.LoginPresenter.doRequestLoginActionBody((com.ixlaren.memobile.activity.login.LoginPresenter) state[0], (String) state[1], (String) state[2], (com.ixlaren.memobile.activity.login.LoginPageType) state[3], (JoinPoint) state[4]);
        return null;
    }
}
