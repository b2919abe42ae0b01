package com.ixlaren.mmbusinesslogiclayer.http.request;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b"}, d2 = {"Lcom/ixlaren/mmbusinesslogiclayer/http/request/TaskAttribute;", "", "affinity", "", "runAfter", "", "taskKey", "Lcom/ixlaren/mmbusinesslogiclayer/http/request/TaskKey;", "mmbusinesslogiclayer_release"})
public abstract interface TaskAttribute {
	@NotNull
	String affinity();
	
	boolean runAfter(@NotNull
	TaskKey taskKey);
	
	@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
	public static final class DefaultImpls {
		public static boolean runAfter(TaskAttribute $this, @NotNull
		TaskKey taskKey) {
			return false;
		}
	}
}
