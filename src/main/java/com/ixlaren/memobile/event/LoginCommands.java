package com.ixlaren.memobile.event;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.ixlaren.addressBook.model.User;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, k = 1, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/ixlaren/memobile/event/LoginCommands;", "", "CommandSuccess", "app_sampleRelease"}, mv = {1, 1, 13})
public interface LoginCommands {

    @Metadata(bv = {1, 0, 3}, k = 1, d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/ixlaren/memobile/event/LoginCommands$CommandSuccess;", "Lcom/ixlaren/memobile/event/CmdEvent;", "user", "Lcom/ixlaren/addressBook/model/User;", "(Lcom/ixlaren/addressBook/model/User;)V", "getUser", "()Lcom/ixlaren/addressBook/model/User;", "app_sampleRelease"}, mv = {1, 1, 13})
    final class CommandSuccess extends CmdEvent {

        @NotNull
        private final User user;

        @NotNull
        public final User getUser() {
            return this.user;
        }

        public CommandSuccess(@NotNull User user) {
            super();
            Intrinsics.checkParameterIsNotNull(user, "user");
            this.user = user;
        }
    }
}
