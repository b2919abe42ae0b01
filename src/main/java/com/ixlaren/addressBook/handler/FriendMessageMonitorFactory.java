/*
 * Builds the notification Message for a friend event. monitor looks up the tip text for the biz
 * key and fills a FriendMessageNotify with the message id, time and biz. It then sets the source
 * and target sides and passes both to MessageNotifyFactory.spawnNotify. For addFriend,
 * removeFriend and refuseFriend the sides come from comparing sourceId with the USER_ID value. For
 * acceptFriend they are copied from AcceptFriend fields that AcceptFriendHandler has already
 * rewritten.
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.addressBook.model.FriendMessageNotify;
import com.ixlaren.addressBook.response.AcceptFriend;
import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.message.model.Message;
import com.ixlaren.preferences.ReplaceablePattern;

public class FriendMessageMonitorFactory {
    /**
     * biz が null、或は、未対応の biz の場合、null を return する。
     */
    public static Message monitor(String biz, Object data) {
        Message message = null;
        if (biz != null) {
            // The tip lookup runs for every non-null biz, including keys the switch does not
            // handle.
            String unformattedTips = MessageNotifyFactory.nonnullQuery(biz);
            switch (biz) {
                case "addFriend":
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, genNoSourceOrTargetNotifyBuilder(biz, (PrimaryFriend) data));
                    break;
                case "removeFriend":
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, genNoSourceOrTargetNotifyBuilder(biz, (PrimaryFriend) data));
                    break;
                case "refuseFriend":
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, genNoSourceOrTargetNotifyBuilder(biz, (PrimaryFriend) data));
                    break;
                case "acceptFriend":
                    // data must be an AcceptFriend here and a PrimaryFriend in the other cases, or
                    // the cast throws ClassCastException.
                    AcceptFriend accept = (AcceptFriend) data;
                    FriendMessageNotify afNotify = genNotifyBuilder(biz, accept);
                    afNotify.setSourceId(accept.getSourceId());
                    afNotify.setSourceName(accept.getName());
                    afNotify.setTargetId(accept.getTargetId());
                    afNotify.setTargetName(accept.getTargetName());
                    message = MessageNotifyFactory.spawnNotify(unformattedTips, afNotify);
                    break;
                default:
                    break;
            }
        }
        return message;
    }

    private static FriendMessageNotify genNoSourceOrTargetNotifyBuilder(String biz, PrimaryFriend pf) {
        FriendMessageNotify pfNotify = genNotifyBuilder(biz, pf);
        updateNoSourceOrTargetNotify(pfNotify, pf);
        return pfNotify;
    }

    private static void updateNoSourceOrTargetNotify(FriendMessageNotify toBeUpdated, PrimaryFriend pf) {
        String cachedUserId = ReplaceablePattern.USER_ID.getReplaced(null);
        // Example with local id A: sourceId A, userId B and name Bob give source A with the cached
        // local name and target B, Bob. sourceId B with name Bob gives target A with the local
        // name and source B, Bob.
        if (pf.getSourceId() != null && pf.getSourceId().equals(cachedUserId)) {
            toBeUpdated.setSourceId(cachedUserId);
            toBeUpdated.setSourceName(ReplaceablePattern.USER_NAME.getReplaced(null));
            toBeUpdated.setTargetId(pf.getUserId());
            toBeUpdated.setTargetName(pf.getName());
        } else {
            toBeUpdated.setTargetId(cachedUserId);
            toBeUpdated.setTargetName(ReplaceablePattern.USER_NAME.getReplaced(null));
            toBeUpdated.setSourceId(pf.getSourceId());
            toBeUpdated.setSourceName(pf.getName());
        }
    }

    private static FriendMessageNotify genNotifyBuilder(String biz, PrimaryFriend pf) {
        FriendMessageNotify afNotify = new FriendMessageNotify();
        afNotify.setMsgId(pf.getId());
        afNotify.setTime(pf.getTime());
        afNotify.setBiz(biz);
        return afNotify;
    }

}
