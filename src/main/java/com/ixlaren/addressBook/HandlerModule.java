/*
 * Maps string keys to handler classes for friend requests, kicking users, group creation and
 * membership, group admin roles, and user, head and department edits. Registration runs inside the
 * constructor, so every HandlerModule instance carries the full table as soon as it is built.
 * registerHandler is inherited from BaseHandlerModule.
 */
package com.ixlaren.addressBook;

import com.ixlaren.addressBook.handler.AcceptFriendHandler;
import com.ixlaren.addressBook.handler.AddFriendHandler;
import com.ixlaren.addressBook.handler.AddGroupAdminHandler;
import com.ixlaren.addressBook.handler.AddGroupMemberHandler;
import com.ixlaren.addressBook.handler.CreateGroupHandler;
import com.ixlaren.addressBook.handler.KickUserHandler;
import com.ixlaren.addressBook.handler.ModDepartmentHandler;
import com.ixlaren.addressBook.handler.ModGroupHandler;
import com.ixlaren.addressBook.handler.ModHeadHandler;
import com.ixlaren.addressBook.handler.ModUserHandler;
import com.ixlaren.addressBook.handler.QuitGroupHandler;
import com.ixlaren.addressBook.handler.RefuseFriendHandler;
import com.ixlaren.addressBook.handler.RemoveFriendHandler;
import com.ixlaren.addressBook.handler.RemoveFromGroupHandler;
import com.ixlaren.addressBook.handler.RemoveGroupAdminHandler;
import com.ixlaren.addressBook.handler.RemoveGroupHandler;
import com.ixlaren.addressBook.handler.RemoveGroupMemberHandler;
import com.ixlaren.addressBook.handler.SetGroupHandler;
import com.ixlaren.addressBook.handler.SetUserHandler;
import com.ixlaren.api.service.BaseHandlerModule;

public class HandlerModule extends BaseHandlerModule {
    public HandlerModule() {
        // The table is filled here so it is ready before the module is used; because
        // registerHandlers is public and not final, a subclass override would run at this point,
        // before that subclass's own fields are set.
        registerHandlers();
    }

    /**
     * Each string key is paired with one handler class, and all nineteen keys here are distinct,
     * so no entry in this list replaces another. Calling this method a second time repeats every
     * registration, and what a repeated key does is up to registerHandler.
     */
    public void registerHandlers() {
        registerHandler("addFriend", AddFriendHandler.class);
        registerHandler("removeFriend", RemoveFriendHandler.class);
        registerHandler("acceptFriend", AcceptFriendHandler.class);
        registerHandler("refuseFriend", RefuseFriendHandler.class);
        registerHandler("kick", KickUserHandler.class);
        registerHandler("modHead", ModHeadHandler.class);
        registerHandler("modDepartment", ModDepartmentHandler.class);
        registerHandler("modGroup", ModGroupHandler.class);
        registerHandler("setUser", SetUserHandler.class);
        registerHandler("setGroup", SetGroupHandler.class);
        registerHandler("modUser", ModUserHandler.class);
        registerHandler("createGroup",CreateGroupHandler.class);
        registerHandler("removeGroup", RemoveGroupHandler.class);
        registerHandler("quitGroup", QuitGroupHandler.class);
        registerHandler("addGroupMember", AddGroupMemberHandler.class);
        registerHandler("addGroupAdmin", AddGroupAdminHandler.class);
        registerHandler("removeGroupAdmin", RemoveGroupAdminHandler.class);
        registerHandler("removeGroupMember", RemoveGroupMemberHandler.class);
        // removeFromGroup and removeGroupMember are separate keys bound to separate handler
        // classes, so changing one handler does not change the other.
        registerHandler("removeFromGroup", RemoveFromGroupHandler.class);
    }
}
