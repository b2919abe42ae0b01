/*
 * Event carrying a user id and name (through AvatarModel) plus two request options that AvatarView
 * hands unchanged to ImageManager.loadHeadImg when it reloads an avatar. The two-argument
 * constructor keeps both defaults; the three-argument one replaces only requestOption.
 */
package com.ixlaren.memobile.image;

import com.ixlaren.memobile.image.glidemodule.AvatarModel;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;

public class AvatarModifyEvent extends AvatarModel {

    /**
     * Default for the two-argument constructor.
     */
    private RequestOption requestOption = RequestOption.newOption(RequestOption.All);
    /**
     * No constructor sets this; only the setter changes it.
     */
    private RequestOption forceRequestOption = RequestOption.newOption(RequestOption.NONE);

    public AvatarModifyEvent(String userId, String userName) {
        super(userId, userName);
    }

    public AvatarModifyEvent(String userId, String userName, RequestOption requestOption) {
        super(userId, userName);
        this.requestOption = requestOption;
    }

    public RequestOption getRequestOption() {
        return requestOption;
    }

    public void setRequestOption(RequestOption requestOption) {
        this.requestOption = requestOption;
    }

    public RequestOption getForceRequestOption() {
        return forceRequestOption;
    }

    public void setForceRequestOption(RequestOption forceRequestOption) {
        this.forceRequestOption = forceRequestOption;
    }
}
