/*
 * An image view that listens for AvatarModifyEvent while attached to a window and reloads its own
 * avatar through ImageManager when an event concerns it. Callers first set a filter:
 * setSingleFilter for one user, or setMultipleFilter for a combined avatar with its member ids.
 * The filter fields decide whether an event matches and which id and name are loaded. With no
 * filter set, every event is ignored.
 */
package com.ixlaren.memobile.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixlaren.memobile.event.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AvatarView extends AppCompatImageView {

    /**
     * 过滤UserId， 单聊为单个UserId；多人时为成员UserId列表
     */
    private List<String> userIds;
    /**
     * 多人头像的id，不为空时按此id加载头像
     */
    private String multipleId;
    private String multipleName;
    private String chatType;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached; onDetachedFromWindow undoes it, so a detached
        // view handles no events.
        EventManager.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventManager.unregister(this);
    }

    /**
     * list must be non-null, since addAll would throw on null; duplicate ids are kept as given.
     */
    public void setMultipleFilter(String multipleId, String multipleName, List<String> list, String chatType) {
        this.multipleId = multipleId;
        if (userIds == null) {
            userIds = new ArrayList<>();
        }
        // Clearing first makes the call replace the previous filter rather than append to it.
        userIds.clear();
        userIds.addAll(list);
        this.chatType = chatType;
        this.multipleName = multipleName;
    }

    /**
     * With userIds and multipleId both null, neither branch of onModEvent can match.
     */
    private void clear() {
        this.multipleId = null;
        this.userIds = null;
        this.chatType = null;
        this.multipleName = null;
    }

    /**
     * A null or empty userId resets every filter field; otherwise the filter becomes exactly that
     * one id.
     */
    public void setSingleFilter(String userId, String chatType) {
        if (TextUtils.isEmpty(userId)) {
            clear();
        } else {
            if (userIds == null) {
                userIds = new ArrayList<>();
            }
            userIds.clear();
            userIds.add(userId);
            this.chatType = chatType;
            // Needed so onModEvent does not substitute a combined id left over from an earlier
            // multiple filter.
            this.multipleId = null;
            this.multipleName = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onModEvent(AvatarModifyEvent event) {
        String eventUserId = event.getUserId();
        String eventUserName = event.getUserName();
        // A member match reloads the combined avatar when one is set: members [a, b] with
        // multipleId g make an event for b load g with multipleName.
        if (userIds != null && userIds.contains(eventUserId)) {
            String id = eventUserId;
            String userName = eventUserName;
            if (!TextUtils.isEmpty(multipleId)) {
                id = multipleId;
                userName = multipleName;
            }
            ImageManager.get().loadHeadImg(this, id, userName, chatType,
                    event.getRequestOption(), event.getForceRequestOption());
        } else if (multipleId != null && TextUtils.equals(eventUserId, multipleId)) {
            ImageManager.get().loadHeadImg(this, multipleId, multipleName, chatType,
                    event.getRequestOption(), event.getForceRequestOption());
        }
    }

}
