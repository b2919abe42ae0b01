/*
 * Flattens a Mail4AInfo response into one Mail4AAccount per user. Each account carries the shared
 * 4A id, the user's id, its first server's IP and oak path, and whether that user is the current
 * one.
 */
package com.ixlaren.memobile.fragment.changeAccount;

import kotlin.jvm.internal.Intrinsics;

import com.ixlaren.gdmail.model.Mail4AInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Mail4AInfo2Mail4AAccountsMapper extends AbstractMapper<Mail4AInfo, List<? extends Mail4AAccount>> {

    @NotNull
    @Override
    public List<Mail4AAccount> transform(@NotNull Mail4AInfo mail4AInfo) {
        List<Mail4AAccount> result = new ArrayList<>();
        // A null user list yields an empty result instead of an exception.
        for (Mail4AInfo.User4A user : mail4AInfo.getUsers() == null ? new ArrayList<Mail4AInfo.User4A>() : mail4AInfo.getUsers()) {
            // only the first server of each user is used
            Mail4AInfo.Server4A server;
            if(user.getServers() != null && !user.getServers().isEmpty()) {
                server = user.getServers().get(0);
            }else{
                // A user with no servers gets a default Server4A, so every user still produces an
                // account.
                server = new Mail4AInfo.Server4A();
            }
            // Intrinsics.areEqual is a null-safe equality check. With current id "u2", only users
            // whose id equals "u2" are marked selected.
            result.add(new Mail4AAccount(
                    mail4AInfo.getMail4AId(),
                    user.getUserID(),
                    new Mail4AAccount.Mail4AAccountServer(server.getServerIP(), server.getOakPath()),
                    Intrinsics.areEqual(mail4AInfo.getCurrentUserId(), user.getUserID())
            ));
        }
        return result;
    }
}
