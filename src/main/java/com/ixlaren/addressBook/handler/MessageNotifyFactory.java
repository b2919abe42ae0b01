/*
 * Holds the action-to-template tip table and turns group and friend notify beans into stored
 * Message objects. Group notices fill a two-argument template with the operator and the joined
 * affected names. Friend notices pick one half of a ";"-separated template by direction. Both
 * paths go through generateAndValidate, which stores the message only if the bean validates it,
 * and ids matching ReplaceablePattern.USER_ID are shown as 你.
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.Jim;
import com.ixlaren.addressBook.model.FriendMessageNotify;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.GroupMessageNotify;
import com.ixlaren.addressBook.model.MessageMonitorNotify;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.utils.JoinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNotifyFactory {
	/**
	 * Shared by all callers and filled only by initNotifyTips; lookups made before that return
	 * their defaults.
	 */
	private static final Map<String, String> TIPS = new HashMap<>();

	/**
	 * Merges into the table, so a repeated key takes the newer template and earlier keys stay; a
	 * null map is ignored.
	 */
	public static void initNotifyTips(Map<String, String> tips) {
		if (tips == null)
			return;
		else {
			TIPS.putAll(tips);
		}
	}

	/**
	 * Returns defaultVal when key is null or has no entry.
	 */
	public static String query(String key, String defaultVal) {
		if (key != null) {
			String result = TIPS.get(key);
			if (result != null)
				defaultVal = result;
		}
		return defaultVal;
	}

	public static String nonnullQuery(String key) {
		return query(key, "");
	}

    /**
     * Tips already on the bean win; otherwise format is filled with operator then the joined
     * effects, e.g. "%s invited %s" with operator Ann and effects Bob, Cy gives "Ann invited
     * Bob,Cy". An empty result falls back to a fixed unknown-type text.
     */
    public static Message spawnNotify(String format, GroupMessageNotify notifyBean) {
        String operator = notifyBean.getSourceName();
        // An operator whose id matches USER_ID is shown as 你 instead of by name.
        if (userIdEquals(notifyBean.getSourceId())) {
            operator = "你";
        }
        String tips = notifyBean.getTips();
        if (Strings.isEmpty(tips)) {
            if (format != null) {
                String tipVal = joinStr(notifyBean);
                tips = String.format(format, operator, tipVal);
            }
        }
        if (Strings.isEmpty(tips)) {
            tips = "未知群组通知消息类型!";
        }
        return generateAndValidate(tips, notifyBean);
    }

    /**
     * Maps each effect to its name, or to 你 for the matching id, and joins them with commas
     * through JoinUtils, passing 50 and "..." as its limit arguments; no effects give "".
     */
    private static String joinStr(GroupMessageNotify notifyBean) {
        String s;
        List<Pair<String, String>> effects = notifyBean.getEffects();
        if (effects != null && !effects.isEmpty()) {
            List<String> effectNames = new ArrayList<>();
            for (Pair<String, String> simple : effects) {
                if (userIdEquals(simple.first)) {
                    effectNames.add("你");
                    continue;
                }
                effectNames.add(simple.second);

            }
            s = JoinUtils.join(effectNames, ",", 50, "...");
        } else {
            s = "";
        }
        return s;
    }

    private static boolean userIdEquals(String compare) {
        return compare != null && compare.equals(ReplaceablePattern.USER_ID.getReplaced(null));
    }

    public static List<Pair<String, String>> ownEffect() {
        String userId = ReplaceablePattern.USER_ID.getReplaced(null);
        String userName = ReplaceablePattern.USER_NAME.getReplaced(null);
        return singleEffect(userId, userName);
    }

    public static List<Pair<String, String>> singleEffect(String userId, String userName) {
        List<Pair<String, String>> beanList = new ArrayList<>();
        beanList.add(new Pair<>(userId, userName));
        return beanList;
    }

    /**
     * Builds (userId, name) pairs, skipping any member whose id is among excludeUserIds; a null or
     * empty list gives an empty result.
     */
    public static List<Pair<String, String>> memberEffects(List<Group.GroupMember> list, String... excludeUserIds) {
        List<Pair<String, String>> userList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            List<String> excludeList = Arrays.asList(excludeUserIds);
            for (Group.GroupMember member : list) {
                String userId = member.getUserId();
                boolean contains = excludeList.contains(userId);
                if (contains)
                    continue;
                userList.add(new Pair<>(userId, member.getName()));
            }
        }
        return userList;
    }

    /**
     * Writes tips onto the bean, lets it fill a new Message, and persists it through
     * MessageService only when isValidate passes; otherwise returns null and stores nothing.
     */
    private static Message generateAndValidate(String tips, MessageMonitorNotify notifyBean) {
        Message message = null;
        notifyBean.setTips(tips);
        final Message lastMessage = new Message();
        notifyBean.initialize(lastMessage);
        if (notifyBean.isValidate(lastMessage)) {
            final MessageService instance = Jim.getInstance().getInstance(MessageService.class);
            instance.create(lastMessage);
            message = lastMessage;
        }
        return message;
    }

    /**
     * Needs a non-null targetId that differs from sourceId, else logs and returns null. The
     * template half is chosen by direction, index 0 when sourceId matches USER_ID and index 1
     * otherwise; unlike group notices, no String.format is applied.
     */
    public static Message spawnNotify(String format, FriendMessageNotify notifyBean) {
		Message message = null;
		if (notifyBean.getTargetId() != null && !notifyBean.getTargetId().equals(notifyBean.getSourceId())) {
			boolean send = false;
			String sourceId = notifyBean.getSourceId();
			if (sourceId != null && sourceId.equals(ReplaceablePattern.USER_ID.getReplaced(null))) {
				send = true;
			}

			String tips = notifyBean.getTips();
			if (Strings.isEmpty(tips)) {
				if (format != null) {
					tips = findDoubleWayNotify(format, send);
				}
			}
			if (Strings.isEmpty(tips)) {
				tips = "未知好友通知消息类型!";
			}

			message = generateAndValidate(tips, notifyBean);

		} else {
			JimLog.warn("friendNotify,操作人的id跟用户的id相同,或者targetId为空!");
		}
		return message;
	}

	static String findDoubleWayNotify(String tips, boolean first) {
		int index = first ? 0 : 1;
		return splitFormatTips(tips, index);
	}

	/**
	 * Empty input or an out-of-range index returns tips unchanged, e.g. "a;b" with index 1 gives
	 * "b" but "a" with index 1 gives "a".
	 */
	private static String splitFormatTips(String tips, int index) {
		if (!Strings.isEmpty(tips)) {
			String[] split = tips.split(";");
			if (index <= split.length - 1)
				tips = split[index];
		}
		return tips;
	}

}
