/*
 * Command event that reports one login state. Each predicate tests equality with a single State,
 * so exactly one is true for a non-null state and none for null.
 */
package com.ixlaren.memobile.event;

public class LoginProcessEvent extends CmdEvent {

    private State state;

    public LoginProcessEvent(State state) {
        this.state = state;
    }

    public boolean isSuccess() {
        return state == State.Success;
    }

    public boolean isNoNet() {
        return state == State.NoNet;
    }

    public boolean isBegin(){
        return state == State.Start;
    }

    public boolean isMaxRetries(){return state == State.MaxRetries;}

    public enum State{
        Start,      //开始登录
        Success,    //登录成功
        NoNet,      //登录断网掉线
        MaxRetries; //登陆尝试次数超过最大次数
    }
}
