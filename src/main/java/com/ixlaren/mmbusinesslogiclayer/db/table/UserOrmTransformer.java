/*
 * Converts address-book User models to UserOrm rows and back. The batch transform also saves each
 * user's organ links, department units, favorites and chat settings through the injected services.
 * It turns each user into a UserOrm plus a UserOrganRelations bundle and merges the bundles. After
 * the loop it writes chat settings and relations together. The single-user transform goes through
 * the batch path with no root organ. The reverse direction copies a row into a User, then reads
 * chat settings, memberships, enterprises and favorites back from the services to refill the
 * derived fields.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Favorite;
import com.ixlaren.addressBook.model.FavoriteType;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.model.UserDeptUnit;
import com.ixlaren.addressBook.service.FavoriteService;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.addressBook.service.UserDeptUnitService;
import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.utils.pinyin.PinYinUtils;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.UserChatSetting;
import com.ixlaren.settings.service.SettingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserOrmTransformer extends AbstractTransformer<User, UserOrm> {
    /**
     * Key looked up in an OrganUser's extras. Only a Boolean true under it makes restoreUserOrgans
     * skip that membership; a missing key or false keeps it.
     */
    private static final String EXTRA_VIRTUAL = "virtual";  // 是否是虚拟数据
    /**
     * The services are set by field injection after construction. transform writes through them
     * and untransformed reads through them, so both need a fully injected instance.
     */
    @Inject
    OrganService organService;
    @Inject
    OrganUserService organUserService;
    @Inject
    FavoriteService favoriteService;
    @Inject
    UserDeptUnitService userDeptUnitService;
    @Inject
    SettingService settingService;

    @Inject
    public UserOrmTransformer() {
        // 用于注入
    }

    /**
     * Delegates to the batch transform with a one-element list and a null root organ. A single
     * conversion therefore also saves this user's chat settings and organ relations. The null
     * branch covers an empty result.
     */
    @Override
    public UserOrm transform(@NonNull User srcModel) {
        List<UserOrm> transformed = transform(null, Collections.singletonList(srcModel));
        return transformed == null || transformed.isEmpty() ? null : transformed.get(0);
    }

    /**
     * Each list is written only when it is non-null. Organs go through save-if-not-exist, so
     * existing organ rows are left as stored. Memberships are saved or updated, and units and
     * favorites are plainly saved, in that order after the organs.
     */
    private void saveUserOrganRelations(List<Organ> organs, List<OrganUser> organUsers, List<UserDeptUnit> userDeptUnits, List<Favorite> favorites) {
        if (organs != null) {
            organService.saveListIfNotExist(organs);
        }

        if (organUsers != null) {
            organUserService.saveOrUpdate(organUsers);
        }

        if (userDeptUnits != null) {
            userDeptUnitService.save(userDeptUnits);
        }

        if (favorites != null) {
            favoriteService.saveList(favorites);
        }
    }

    /**
     * 存储user的聊天设置
     *
     * @param userList
     */
    private void saveUserChatSettings(List<User> userList) {
        // A null list writes nothing. Otherwise it builds one UserChatSetting per user, keyed by
        // userId, and passes them all in one service call, even when the list is empty.
        if (userList != null) {
            List<Pair<String, ChatSetting>> chatSettings = new ArrayList<>();
            for (User user : userList) {
                String userId = user.getUserId();

                UserChatSetting chatSetting = new UserChatSetting();
                chatSetting.setTopTime(user.getTopTime());
                // User keeps disturb as an int and only 1 means true. For example 1 gives true,
                // while 0 or 2 give false. restoreUserChatSetting maps it back to 1 or 0.
                chatSetting.setDisturb(user.getDisturb() == 1);
                chatSetting.setOpen(user.isOpen());
                chatSetting.setRight(user.isRight());
                chatSetting.setTalk(user.isTalk());
                chatSetting.setGroup(user.isGroup());

                chatSettings.add(Pair.create(userId, chatSetting));
            }

            settingService.createChatSettings(chatSettings);
        }
    }

    /**
     * 批量转化，并存储到数据库中
     *
     * @param userList
     * @return
     */
    public List<UserOrm> transform(@Nullable Organ rootNode, List<User> userList) {
        // Never returns null. A null userList yields an empty list and nothing is saved.
        List<UserOrm> transformed = new ArrayList<>();

        if (userList != null) {
            List<Organ> organs = new ArrayList<>();
            List<OrganUser> organUsers = new ArrayList<>();
            List<UserDeptUnit> userDeptUnits = new ArrayList<>();
            List<Favorite> favorites = new ArrayList<>();

            // The 1-based position in the list becomes the user's order inside rootNode. The first
            // user gets 1, the third gets 3.
            for (int i = 0; i < userList.size(); i++) {
                User user = userList.get(i);
                Pair<UserOrm, UserOrganRelations> pair = transform(rootNode, user, i + 1);

                if (pair.first != null) {
                    transformed.add(pair.first);
                }

                // Never null, because the private transform always builds a bundle. Its individual
                // lists may still be null, which is why each is checked.
                UserOrganRelations relations = pair.second;
                if (relations.organs != null) {
                    organs.addAll(relations.organs);
                }

                if (relations.organUsers != null) {
                    organUsers.addAll(relations.organUsers);
                }

                if (relations.userDeptUnits != null) {
                    userDeptUnits.addAll(relations.userDeptUnits);
                }

                // Raw User.Favorite entries become Favorite records of type AddressBook owned by
                // this user. Empty lists are skipped so the service is not called for nothing.
                if (relations.favorites != null && !relations.favorites.isEmpty()) {
                    favorites.addAll(favoriteService.generateUserFavorites(FavoriteType.AddressBook, user.getUserId(), relations.favorites));
                }
            }

            // Both writes run only after every user has been converted. An exception during
            // conversion therefore leaves nothing saved by this call.
            saveUserChatSettings(userList);
            saveUserOrganRelations(organs, organUsers, userDeptUnits, favorites);
        }

        return transformed;
    }

    /**
     * 转换成DbModel，但这里不会把它保存到数据库中
     *
     * @param organ
     * @param sourceModel
     * @return
     */
    private Pair<UserOrm, UserOrganRelations> transform(@Nullable Organ organ, @NonNull User sourceModel, @Nullable Integer order) {
        UserOrm destModel = new UserOrm();

        destModel.setUserId(sourceModel.getUserId());
        destModel.setName(sourceModel.getName());
        destModel.setMobile(sourceModel.getMobile());
        destModel.setEmail(sourceModel.getEmail());
        destModel.setTelephone(sourceModel.getTelephone());
        destModel.setSignature(sourceModel.getSignature());
        // Both pinyin fields are derived from the name rather than copied from the source.
        // untransformed does not restore them.
        destModel.setFillPY(PinYinUtils.getFirstPinYinOfWord(sourceModel.getName()));
        destModel.setShortPY(PinYinUtils.getFirstCharPinYinOfWord(sourceModel.getName()));
        destModel.setHeadImg(sourceModel.getHeadImg());
        destModel.setSex(sourceModel.getSex());
        destModel.setMd5(sourceModel.getMd5());
        destModel.setBirthday(sourceModel.getBirthday());
        destModel.setQq(sourceModel.getQq());
        destModel.setWeiXin(sourceModel.getWeiXin());
        destModel.setIdNumber(sourceModel.getIdNumber());
        destModel.setRoom(sourceModel.getRoom());

        // The source user's own extras map is cleaned against User.class and then stored on the
        // row; no copy is made here.
        Map<String, Object> extras = sourceModel.getExtras();
        ExtrasCleanHelper.cleanUp(extras, User.class);
        destModel.setExtras(extras);

        // The relations are built but not saved here; the batch transform collects them and writes
        // them once.
        return Pair.create(destModel, parseUserOrganRelations(organ, sourceModel, order));
    }

    /**
     * Copies the stored columns back, then fills chat settings and organ structure from the
     * services, so each call performs database reads.
     */
    @Override
    public User untransformed(@NonNull UserOrm srcModel) {
        User destModel = new User();

        destModel.setUserId(srcModel.getUserId());
        destModel.setName(srcModel.getName());
        destModel.setMobile(srcModel.getMobile());
        destModel.setEmail(srcModel.getEmail());
        destModel.setTelephone(srcModel.getTelephone());
        destModel.setSignature(srcModel.getSignature());
        destModel.setHeadImg(srcModel.getHeadImg());
        destModel.setSex(srcModel.getSex());
        destModel.setMd5(srcModel.getMd5());
        destModel.setBirthday(srcModel.getBirthday());
        destModel.setQq(srcModel.getQq());
        destModel.setWeiXin(srcModel.getWeiXin());
        destModel.setIdNumber(srcModel.getIdNumber());
        destModel.setRoom(srcModel.getRoom());
        destModel.setExtras(srcModel.getExtras());

        restoreUserChatSetting(destModel);
        restoreUserOrgans(destModel);
        return destModel;
    }

    /**
     * Key used to dedupe organs, built as organId_owner. For example department d1 owned by corp
     * c1 gives d1_c1, and enterprise c1 gives c1_c1.
     */
    private String getOrganIdentifier(Organ organ) {
        return organ.getOrganId() + "_" + organ.getOwner();
    }

    /**
     * Key used to dedupe memberships, built as userId_organId_ownerId. For example user u1 in d1
     * of corp c1 gives u1_d1_c1.
     */
    private String getOrganUserIdentifier(OrganUser organUser) {
        return organUser.getUserId() + "_" + organUser.getOrganId() + "_" + organUser.getOwnerId();
    }

    /**
     * Records parsed from one User, merged across users by the batch transform. Each list may be
     * null.
     */
    private static class UserOrganRelations {
        @Nullable
        private List<Organ> organs;
        @Nullable
        private List<OrganUser> organUsers;
        @Nullable
        private List<UserDeptUnit> userDeptUnits;
        /**
         * Kept as raw User.Favorite entries; they become Favorite records only in the batch
         * transform.
         */
        @Nullable
        private List<User.Favorite> favorites;

        private UserOrganRelations(@Nullable List<Organ> organs, @Nullable List<OrganUser> organUsers, @Nullable List<UserDeptUnit> userDeptUnits, @Nullable List<User.Favorite> favorites) {
            this.organs = organs;
            this.organUsers = organUsers;
            this.userDeptUnits = userDeptUnits;
            this.favorites = favorites;
        }
    }

    /**
     * Builds enterprise organs and dept units from entrances, then department organs and
     * memberships from positions. It adds enterprise organs for the favorites' corps and a
     * membership in node when one is given. The LinkedHashMaps keep first-insertion order. A
     * repeated key from entrances or positions replaces the earlier value, while favorites and the
     * node membership only add keys that are missing.
     */
    private UserOrganRelations parseUserOrganRelations(@Nullable Organ node, User user, @Nullable Integer order) {
        // 组织标识-组织
        Map<String, Organ> organMap = new LinkedHashMap<>();

        // 用户部门单位关系
        List<UserDeptUnit> userDeptUnits = new ArrayList<>();

        // 企业信息
        List<User.Entrance> entrances = user.getEntrance();
        if (entrances != null && entrances.size() > 0) {
            for (User.Entrance entrance : entrances) {
                String corpId = entrance.getCorpId();
                // An enterprise organ has no parent and uses the corp id as both id and owner.
                Organ organ = new Organ(corpId, null, corpId, OrganType.Enterprise.getType(), entrance.getName());
                organMap.put(getOrganIdentifier(organ), organ);

                // One unit per entrance, with no dedupe.
                UserDeptUnit userDeptUnit = new UserDeptUnit(user.getUserId(), corpId, entrance.getSubUnitId(), entrance.getSubUnitName());
                userDeptUnits.add(userDeptUnit);
            }
        }

        Map<String, OrganUser> organUserMap = new LinkedHashMap<>();
        // When node is null this is null. TextUtils.equals(null, null) is true, so a position
        // whose department id is also null counts as matching.
        String organParentId = node == null ? null : node.getOrganId();
        List<User.Position> positions = user.getPosition();
        if (positions != null && positions.size() > 0) {
            // 组织部门以及用户部门关系
            for (User.Position position : positions) {
                if (!TextUtils.equals(position.getDepartmentId(), organParentId)) {
                }

                String corpId = position.getCorpId();
                String organId = position.getDepartmentId();
                // Department organ owned by the position's corp, with its parent from the
                // position. A repeated department replaces the earlier entry under the same key.
                Organ organ = new Organ(organId, position.getParentId(), corpId, OrganType.Department.getType(), position.getName());
                organMap.put(getOrganIdentifier(organ), organ);

                String userId = user.getUserId();
                OrganUser organUser = new OrganUser(organId, corpId, userId, position.getPosition(), 0);
                // The batch order is applied only for a position in the root node; other positions
                // keep 0. For example, with node d1 and the user third in the list, a position in
                // d1 gets 3 and one in d2 keeps 0.
                if (order != null && TextUtils.equals(position.getDepartmentId(), organParentId)) {
                    organUser.setOrder(order);
                }

                organUserMap.put(getOrganUserIdentifier(organUser), organUser);
            }
        }

        /**
         * 查看关注人是否在组织关系中
         */
        List<User.Favorite> favorites = user.getFavorite();
        if (favorites != null && !favorites.isEmpty()) {
            for (Iterator<User.Favorite> iterator = favorites.iterator(); iterator.hasNext(); ) {
                User.Favorite favorite = iterator.next();
                String corpId = favorite.getCorpId();
                favorite.getDepartmentId();

                // 不论关注的部门是哪个，确保存在该corpId的记录即可
                Organ corpOrgan = new Organ(corpId, null, corpId, OrganType.Enterprise.getType(), favorite.getCorpName());
                String corpIdentify = getOrganIdentifier(corpOrgan);
                // Added only if missing, so an enterprise organ from an entrance keeps its
                // entrance name over the favorite's corpName.
                if (!organMap.containsKey(corpIdentify)) {
                    organMap.put(corpIdentify, corpOrgan);
                }
                // 部门id等同于企业id
                Organ departmentOrgan = new Organ(corpId, null, corpId, OrganType.Enterprise.getType(), favorite.getCorpName());
                String departmentIdentify = getOrganIdentifier(departmentOrgan);
                if (!organMap.containsKey(departmentIdentify)) {
                    organMap.put(departmentIdentify, departmentOrgan);
                }
            }
        }

        // 添加该父节点部门内人员关系
        if (node != null) {
            OrganUser organUser;
            // Membership in the root node, with the node's owner as corp, an empty position title
            // and the batch order, or 0 when none.
            organUser = new OrganUser(node.getOrganId(), node.getOwner(), user.getUserId(), "", order == null ? 0 : order);

            // If a position already produced the same key, meaning the same user, organ and owner,
            // that entry is kept with its title. The key matches only when the position's corp id
            // equals node.getOwner().
            if (!organUserMap.containsKey(getOrganUserIdentifier(organUser))) {
                // 仅在不相等时才进行存储，该部分不考虑企业
                organUserMap.put(getOrganUserIdentifier(organUser), organUser);
            }
        }

        // The map values are copied into new lists in insertion order. The favorites list is the
        // user's own list object.
        return new UserOrganRelations(new ArrayList<>(organMap.values()), new ArrayList<>(organUserMap.values()), userDeptUnits, favorites);
    }

    /**
     * A missing setting falls back to a fresh UserChatSetting, so the user gets that object's
     * defaults instead of null.
     */
    private void restoreUserChatSetting(User user) {
        String userId = user.getUserId();
        UserChatSetting chatSetting = settingService.getChatSetting(userId, UserChatSetting.class);
        if (chatSetting == null) {
            chatSetting = new UserChatSetting();
        }

        long topTime = chatSetting.getTopTime();
        // Top is true only for a positive topTime; for example 0 gives false.
        user.setTop(topTime > 0);
        user.setTopTime(topTime);
        user.setDisturb(chatSetting.isDisturb() ? 1 : 0);
        user.setOpen(chatSetting.isOpen());
        user.setTalk(chatSetting.isTalk());
        user.setRight(chatSetting.isRight());
        user.setGroup(chatSetting.isGroup());
    }

    /**
     * 还原用户的组织架构
     *
     * @param user
     */
    private void restoreUserOrgans(User user) {
        String userId = user.getUserId();

        // With no membership rows, the user's positions, entrances and favorites are left
        // untouched.
        List<OrganUser> organUserList = organUserService.getByUserId(userId, null);
        if (organUserList != null && organUserList.size() > 0) {
            List<User.Position> positions = new ArrayList<>();
            List<User.Entrance> entrances = new ArrayList<>();

            for (OrganUser organUser : organUserList) {
                // 跳过虚拟数据
                Map<String, Object> organUserExtras = organUser.getExtras();
                if (organUserExtras != null) {
                    Boolean virtual = (Boolean) organUserExtras.get(EXTRA_VIRTUAL);
                    if (virtual != null && virtual) {
                        continue;
                    }
                }

                // Memberships whose organ cannot be found are skipped.
                Organ organ = organService.get(organUser.getOrganId(), null, 0);
                if (organ == null) {
                    // organ 不存在
                    continue;
                }

                OrganType organType = OrganType.create(organ.getType());
                if (organType == OrganType.Invalidate) {
                    // 跳过不正常的组织关系
                    continue;
                }

                if (organType == OrganType.Enterprise) {
                    // 企业
                    User.Entrance entrance = buildEntrance(userId, organ);
                    // Each equal entrance is added once; positions are not deduped.
                    if (!entrances.contains(entrance)) {
                        entrances.add(entrance);
                    }

                    // 企业同样可以对应部门
                    positions.add(buildUserPosition(organ, organUser.getPosition()));
                } else {
                    // 部门，需要确定部门所属的企业
                    positions.add(buildUserPosition(organ, organUser.getPosition()));

                    String owner = organ.getOwner();
                    if (!TextUtils.isEmpty(owner)) {
                        // Looks the owner up with the same value as id and owner, matching how
                        // enterprise organs are built in parseUserOrganRelations.
                        Organ enterprise = organService.get(owner, owner, 0);
                        // Returning here leaves positions, entrances and favorites unset on the
                        // user, including anything gathered so far.
                        if (enterprise == null) {
                            // 关联到的owner不存在，则无法完成用户的组织架构还原
                            return;
                        }

                        User.Entrance entrance = buildEntrance(userId, enterprise);
                        if (!entrances.contains(entrance)) {
                            entrances.add(entrance);
                        }
                    }
                }
            }

            user.setPosition(positions);
            user.setEntrance(entrances);
            // Favorites come from favoriteService by user id, not from the memberships.
            user.setFavorite(favoriteService.get(userId));
        }
    }

    /**
     * Reverses the position-to-organ mapping in parseUserOrganRelations: department id, parent and
     * name come from the organ, and the corp from its owner.
     */
    private User.Position buildUserPosition(Organ organ, String position) {
        User.Position userPosition = new User.Position();
        userPosition.setPosition(position);
        userPosition.setName(organ.getName());
        userPosition.setParentId(organ.getParentId());
        userPosition.setDepartmentId(organ.getOrganId());
        userPosition.setCorpId(organ.getOwner());

        return userPosition;
    }

    /**
     * The corp id is the organ's own id. Sub-unit fields come from the stored UserDeptUnit for
     * this user and corp, and stay unset when there is none.
     */
    private User.Entrance buildEntrance(String userId, Organ organ) {
        User.Entrance entrance = new User.Entrance();
        entrance.setName(organ.getName());
        entrance.setCorpId(organ.getOrganId());

        UserDeptUnit userDeptUnit = userDeptUnitService.get(userId, organ.getOrganId());
        if (userDeptUnit != null) {
            entrance.setSubUnitId(userDeptUnit.getSubUnitId());
            entrance.setSubUnitName(userDeptUnit.getSubUnitName());
        }

        return entrance;
    }
}
