package com.ixlaren.memobile;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 2, d1 = {"\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0005\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006"}, d2 = {"COMP_APP_NAME", "", "COMP_FILELOADER_NAME", "COMP_SPEECH_NAME", "COMP_VOIP_NAME", "COMP_WALLET_NAME", "compsdk_release"})
public final class CompConstsKt {
    @NotNull
    public static final String COMP_APP_NAME = "app";
    @NotNull
    public static final String COMP_FILELOADER_NAME = "loadfilelibrary";
    @NotNull
    public static final String COMP_SPEECH_NAME = "speech";
    @NotNull
    public static final String COMP_VOIP_NAME = "voiplib";
    @NotNull
    public static final String COMP_WALLET_NAME = "wallet";
}
