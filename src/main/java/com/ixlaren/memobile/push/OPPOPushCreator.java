package com.ixlaren.memobile.push;

import android.content.Context;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.ixlaren.memobile.push.bean.PushObj;

import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J<\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\b0\u00062\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00070\n2\u0006\u0010\u000b\u001a\u00020\u00072\u0006\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u000fH\u0016\u00a8\u0006\u0010", d2 = {"Lcom/ixlaren/memobile/push/OPPOPushCreator;", "Lcom/ixlaren/memobile/push/PushCreator;", "()V", "createPush", "Lcom/ixlaren/memobile/push/IPush;", "pushObjects", "", "", "Lcom/ixlaren/memobile/push/bean/PushObj;", "pushObjKeys", "", "osVersion", "context", "Landroid/content/Context;", "getPushCreatorConfig", "Lcom/ixlaren/memobile/push/PushCreatorConfig;", "app_zhongtiejianRelease"})
public final class OPPOPushCreator implements PushCreator {
  @Override
  public int getPriority() {
    return PushCreator.DefaultImpls.getPriority(this);
  }

  @Override
  @org.jetbrains.annotations.NotNull
  public PushCreatorConfig getPushCreatorConfig() {
    return PushCreatorConfig.OPPO;
  }

  @Override
  @org.jetbrains.annotations.Nullable public IPush createPush(@org.jetbrains.annotations.NotNull Map<String, ? extends PushObj> pushObjects, @org.jetbrains.annotations.NotNull List<String> pushObjKeys, @org.jetbrains.annotations.NotNull String osVersion, @org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(pushObjects, "pushObjects");
    Intrinsics.checkParameterIsNotNull(pushObjKeys, "pushObjKeys");
    Intrinsics.checkParameterIsNotNull(osVersion, "osVersion");
    Intrinsics.checkParameterIsNotNull(context, "context");
    if(com.coloros.mcssdk.PushManager.isSupportPush(context) && (!pushObjKeys.isEmpty())) {
      PushObj it = pushObjects.get(pushObjKeys.get(0));
      return it != null?(it.isValidate()?(IPush)(new OPPOPush(it)):null):null;
    } else {
      return null;
    }
  }
}
