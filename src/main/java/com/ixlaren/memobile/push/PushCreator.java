/*
 * Contract for factories that turn push configuration objects into an IPush, returning null when
 * they do not apply; getPriority defaults to 1 through DefaultImpls.
 */
package com.ixlaren.memobile.push;

import android.content.Context;

import com.ixlaren.memobile.push.bean.PushObj;

import java.util.List;
import java.util.Map;

public interface PushCreator {
  @org.jetbrains.annotations.NotNull
  public abstract PushCreatorConfig getPushCreatorConfig();

  @org.jetbrains.annotations.Nullable
  public abstract IPush createPush(@org.jetbrains.annotations.NotNull Map<String, ? extends PushObj> pushObjects, @org.jetbrains.annotations.NotNull List<String> pushObjKeys, @org.jetbrains.annotations.NotNull String osVersion, @org.jetbrains.annotations.NotNull Context context);

  public abstract int getPriority();

  public final class DefaultImpls {
    /**
     * Returns 1 for every creator passed in.
     */
    public static int getPriority(PushCreator pushCreator) {
      return 1;
    }
  }
}
