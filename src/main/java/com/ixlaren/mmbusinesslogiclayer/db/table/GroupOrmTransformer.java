/*
 * Converts between the address-book Group model and the GroupOrm row stored by GroupOrmDao, in
 * both directions. transform copies the plain fields, derives two pinyin forms of the name,
 * serializes the member and head lists to text with JSONUtil and passes the group to
 * ApplyGroupSettingHelper. untransformed parses those lists back and applies settings to the
 * rebuilt Group. Both conversions use the injected settingService, so they are more than field
 * copies and need an injected instance.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.pinyin.PinYinUtils;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplyGroupSettingHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;
import com.ixlaren.settings.service.SettingService;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GroupOrmTransformer extends AbstractTransformer<Group, GroupOrm> {
    /**
     * Injected by field; an instance created with new outside the injector leaves it null, and
     * both conversions pass it to ApplyGroupSettingHelper.
     */
    @Inject
    SettingService settingService;
    @Inject
    public GroupOrmTransformer() {

    }

    @Override
    public GroupOrm transform(@NonNull Group group) {
        GroupOrm groupOrm = new GroupOrm();
        String groupId = group.getGroupId();
        groupOrm.setGroupId(groupId);
        groupOrm.setOwnerId(group.getOwnerId());
        groupOrm.setName(group.getName());
        groupOrm.setIntro(group.getIntro());
        groupOrm.setCreateTime(group.getCreateTime());
        groupOrm.setCount(group.getCount());
        // The pinyin columns are derived from the name only on this path; untransformed does not
        // restore them.
        groupOrm.setShortPY(PinYinUtils.getFirstCharPinYinOfWord(group.getName()));
        groupOrm.setFullPY(PinYinUtils.getFirstPinYinOfWord(group.getName()));
        groupOrm.setSystem(group.isSystem());
        groupOrm.setHeadMd5(group.getHeadMd5());
        groupOrm.setMd5(group.getMd5());
        groupOrm.setMemberMd5(group.getMemberMd5());

        // The member and head lists become text for the MEMBERS and HEADS columns and are parsed
        // back in untransformed.
        groupOrm.setMembers(JSONUtil.toJSONString(group.getMembers()));
        groupOrm.setHeads(JSONUtil.toJSONString(group.getHeads()));
        // Runs while the row is built, so converting a group for storage also hands it and
        // settingService to the setting helper.
        ApplyGroupSettingHelper.save2ChatSetting(settingService, group);

        Map<String, Object> extras = group.getExtras();
        // The map taken from the group is passed to cleanUp and that same reference is then set on
        // the row.
        ExtrasCleanHelper.cleanUp(extras, Group.class);
        groupOrm.setExtras(extras);
        return groupOrm;

    }

    @Override
    public Group untransformed(@NonNull GroupOrm srcModel) {
        Group group = new Group();
        String groupId = srcModel.getGroupId();
        group.setGroupId(groupId);
        group.setOwnerId(srcModel.getOwnerId());
        group.setName(srcModel.getName());
        group.setIntro(srcModel.getIntro());
        group.setCreateTime(srcModel.getCreateTime());
        group.setCount(srcModel.getCount());
        group.setSystem(srcModel.getSystem());
        group.setHeadMd5(srcModel.getHeadMd5());
        group.setMd5(srcModel.getMd5());
        group.setMemberMd5(srcModel.getMemberMd5());
        // The TypeToken keeps the generic element type, so parsing yields a list of GroupMember
        // instead of untyped objects; the same type serves both lists.
        Type objectType = new TypeToken<List<Group.GroupMember>>() {
        }.getType();
        List<Group.GroupMember> members = JSONUtil.parseType(srcModel.getMembers(), objectType);
        group.setMembers(members);
        List<Group.GroupMember> heads = JSONUtil.parseType(srcModel.getHeads(), objectType);
        group.setHeads(heads);

        // Settings are applied to the rebuilt group before extras are set on it.
        ApplyGroupSettingHelper.apply2Group(settingService,group);

        // The extras map has already been turned back from text by GroupOrmDao's converter, so it
        // is set as it is.
        group.setExtras(srcModel.getExtras());
        return group;
    }

}
