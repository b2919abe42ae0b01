/*
 * Carries one tab index. The int is not range-checked here, so whoever handles the event must cope
 * with a position outside its tab count.
 */
package com.ixlaren.memobile.event;

/**
 * 请求首页切换到指定位置的标签页。
 */
public class UpdateHomeTabPositionEvent {

    private int position;

    public UpdateHomeTabPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public String toString() {
        return "UpdateHomeTabPositionEvent{" + "position=" + position + "}";
    }
}
