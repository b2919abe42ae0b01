package com.ixlaren.memobile.push;

import android.content.Context;

import kotlin.Metadata;

import com.ixlaren.memobile.push.bean.PushObj;

import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\b`\u0018\u00002\u00020\u0001J<\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00070\u00052\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00060\t2\u0006\u0010\n\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\fH&J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0010H&\u00a8\u0006\u0011", d2 = {"Lcom/ixlaren/memobile/push/PushCreator;", "", "createPush", "Lcom/ixlaren/memobile/push/IPush;", "pushObjects", "", "", "Lcom/ixlaren/memobile/push/bean/PushObj;", "pushObjKeys", "", "osVersion", "context", "Landroid/content/Context;", "getPriority", "", "getPushCreatorConfig", "Lcom/ixlaren/memobile/push/PushCreatorConfig;", "app_zhongtiejianRelease"})
public interface PushCreator {
  @org.jetbrains.annotations.NotNull
  public abstract PushCreatorConfig getPushCreatorConfig();

  @org.jetbrains.annotations.Nullable
  public abstract IPush createPush(@org.jetbrains.annotations.NotNull Map<String, ? extends PushObj> pushObjects, @org.jetbrains.annotations.NotNull List<String> pushObjKeys, @org.jetbrains.annotations.NotNull String osVersion, @org.jetbrains.annotations.NotNull Context context);

  public abstract int getPriority();

  @Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
  public final class DefaultImpls {
    public static int getPriority(PushCreator $receiver) {
      return 1;
    }
  }
}
