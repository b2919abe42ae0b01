package com.ixlaren.mmbusinesslogiclayer.http.request;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0016\u0018\0 \u00052\u00020\u0001:\u0001\u0005B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0006"}, d2 = {"Lcom/ixlaren/mmbusinesslogiclayer/http/request/UploadTaskAttribute;", "Lcom/ixlaren/mmbusinesslogiclayer/http/request/TaskAttribute;", "()V", "affinity", "", "Companion", "mmbusinesslogiclayer_release"})
public class UploadTaskAttribute implements TaskAttribute {
    @NotNull
    public static final String TAG = "upload";
    public static final Companion Companion = new Companion(null);
    
    
    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/ixlaren/mmbusinesslogiclayer/http/request/UploadTaskAttribute$Companion;", "", "()V", "TAG", "", "mmbusinesslogiclayer_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
    
    @Override
    public boolean runAfter(@NotNull TaskKey taskKey) {
        return TaskAttribute.DefaultImpls.runAfter(this, taskKey);
    }
    
    @Override
    @NotNull
    public String affinity() {
        return TAG;
    }
}
