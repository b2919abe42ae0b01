/*
 * Opens fragment pages in a FragmentAssistantActivity, tracks which fragments each activity has
 * open, and hands fragment results back through callbacks. A Builder collects the target fragment,
 * four animation ids, a start bundle and an optional FragmentResult, and its start methods go
 * through buildIntent. buildIntent parks the builder in mTempBuilderMap under a millisecond key.
 * If this assistant is not yet bound to an activity, buildIntent also parks the assistant in
 * mTempFAMap under a temp key carried by the intent. onCreate binds the assistant to the new
 * activity in mActivityFAMap so that get() finds it, and obtainBuilder claims the builder and
 * pushes its tag on the back stack or the normal stack. popBackStack, popNormalStack and
 * finishActivity unwind those stacks and fire each builder's result through handleResult, while
 * static helpers pack and unpack per-fragment result bundles in an Intent.
 */
package com.ixlaren.memobile.activity.fragmentassistant;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.AnimatorRes;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.doucument.DocumentPage;
import com.ixlaren.memobile.activity.doucument.DocumentUtils;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.UIThreadUtil;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Fragment帮助类(可以辅助多个Fragment的显示与隐藏)
 * 注意：此类不考虑Fragment多窗口模式
 * <p>
 * 1.关于结果返回，官方的解决方案：
 * <p>
 * 该方案只能特定在目标Fragmnet的Activity被销毁,而Fragment还存在的情况下才能执行返回。
 * 而且Activity的销毁一定要用到finish()方法，
 * 而在竖屏<-->横屏切换时系统却把Activity销毁，也不调用startActivityForResult()方法，
 * 最后应该执行的返回也没有执行！就出现了官方概述里前面的情况。出现这个问题的一个重要原因就是：
 *
 * 横竖屏切换时，Activity销毁是系统做的，而不是手动调用Activity的finish()方法完成的！
 * <p>
 * <p>
 * 故Fragment结果返回，本类统一用接口回调式返回
 * --------------------------------------------------------------------------
 * 2.压栈情况：
 * <p>
 * 一、带标志的即通过{@link Builder#addBackStack(boolean)}方法设置addToBackStack为true的
 * 此类Fragment会压入返回栈中，详见 {@link #mBackStackNames}
 * 此类Fragment也包括被动销毁一类的（即没有手动调用backTo finish等一类方法时直接销毁的）
 * 此类Fragment可被直接关闭，甚至按下设备返回键也可以
 * <p>
 * 二、不带标志的，此类Fragment保存在普通栈中，详见 {@link #mNormalStackNames}
 * 此类Fragment不会压入到返回栈中
 * 此类Fragment没法直接关闭，当然不排除没有控制好，Activity因为前世没有修好被关闭的情况
 * 但是你如果直接敢故意杀掉进程，那只能说你是大神了
 * ------------------------------------------------------------------------------------
 *
 * 3.一般Fragment跳转前，最佳实践操作：
 * <p>
 * 1.看它文档
 * 2.看它源码(准确来说是onSaveInstaceState方法)
 * 3.看它概述（一般比较粗略，遇到特殊情况时，方便找思路）
 */

public class FragmentAssistant {

    /**
     * Appended to a fragment's class simple name to form the Intent extra key for its result
     * bundle; obtainFragmentBundleMap collects every extra whose key contains it.
     */
    private static final String FRAGMENT_RESULT_BUNDLE_KEY_SUFFIX = "@fragment_result";

    /**
     * Extra naming the mTempFAMap entry for a not yet bound assistant; checkCanResult also
     * requires it before any start with a request code.
     */
    private static final String ASSISTANT_TEMP_KEY = "assistant_hash_code";

    private static final String RESULT_FRAGMENT_CLASS = "result_fragment_class";

    private static final String RESULT_FRAGMENT_CODE = "result_code";

    /**
     * Extra carrying the millisecond key under which buildIntent parked the builder in
     * mTempBuilderMap.
     */
    private static final String BUILDER_KEY = "builder_key";

    private static boolean DEBUG = false; //是否开启DEBUG模式

    public static final int RESULT_CODE = 9999;

    /*
     *  该变量用于回退栈
     *  key:Fragment TAG
     *
     *  例如点击Menu按钮后展示MenuFragment，此时应将MenuFragment<--->MainFragment放入返回栈
     */
    private Stack<String> mBackStackNames = new Stack<>();

    /*
     *  临时Builder存储集合
     *  key:builder key 用于将FragmentAssistantActivity与builder绑定，详见
     *  {@link FragmentAssistant#buildIntent(Context, Builder)}
     */
    private ArrayMap<Long, Builder> mTempBuilderMap = new ArrayMap<>();

    /*
     *  已经添加到backStack中的Fragment标记名与其封装类对应集合
     *  key:Fragment标记名字(可以唯一区分Fragment)
     */
    private ArrayMap<String, Builder> mBuilderMap = new ArrayMap<>();

    /*
     *  常规FragmentTag存储集合 不用于返回栈
     *  (被添加但没有加入返回栈的Fragment)
     *
     *  注意：
     *  此类Fragment不可直接关闭
     */
    private Stack<String> mNormalStackNames = new Stack<>();

    /*
     *  非返回栈Builer集合
     */
    private ArrayMap<String, Builder> mNormalBuilderMap = new ArrayMap<>();

    /**
     * FragmentAssistant存储集合
     * key:已经实例化的Acitvity
     */
    private static ArrayMap<Activity, FragmentAssistant> mActivityFAMap = new ArrayMap<>();

    /**
     * FragmentAssistant临时存储集合
     */
    private static ArrayMap<String, FragmentAssistant> mTempFAMap = new ArrayMap<>();

    // 此handler用于处理Activity的过场延迟(所需时长为退出动画的持续时间)
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws off the UI thread. When there is no top activity, or none bound to one, it returns a
     * new unbound assistant that nothing stores until buildIntent parks it in mTempFAMap.
     */
    public static FragmentAssistant get() {

        if (!UIThreadUtil.isInUIThread())
            throw new RuntimeException(FragmentAssistant.class.getSimpleName() + "-->当前非UI线程执行");

        final Activity topActivity = ActivityManager.get().currentActivity();

        FragmentAssistant assistant = null;

        if (topActivity != null)
            assistant = mActivityFAMap.get(topActivity);

        if (assistant == null)
            assistant = new FragmentAssistant();

        return assistant;
    }

    /**
     * Runs with the host activity's launching intent. The temp key moves the assistant from
     * mTempFAMap to mActivityFAMap for this activity, so get() called while it is on top returns
     * the same assistant and stacks. A missing key, or one already claimed, leaves both maps
     * unchanged.
     */
    static void onCreate(Intent intent, Activity activity) {

        final String tempKey = intent.getStringExtra(ASSISTANT_TEMP_KEY);

        if (!TextUtils.isEmpty(tempKey)) {
            FragmentAssistant assistant = mTempFAMap.remove(tempKey);
            if (assistant != null) mActivityFAMap.put(activity, assistant);
        }

        checkFaMapLog();
    }

    /**
     * Unbinds the destroyed activity so the static map stops holding it; the assistant and its
     * stacks are then no longer reachable through get().
     */
    static void onDestroy(Activity activity) {

        mActivityFAMap.remove(activity);

        checkFaMapLog();
    }

    /**
     * Dumps both static maps to VLogger, only when DEBUG is on.
     */
    private static void checkFaMapLog() {

        if (DEBUG) {

            final StringBuilder logBuilder = new StringBuilder();

            logBuilder.append("以下为正式FragmentAssistant存储集:").append("\n");

            mapItemLog(logBuilder, mActivityFAMap);

            logBuilder.append("以下为FragmentAssistant临时存储集：").append("\n");

            mapItemLog(logBuilder, mTempFAMap);

            VLogger.e(logBuilder.toString());
        }
    }

    private static void mapItemLog(StringBuilder builder, ArrayMap<?, ?> map) {

        if (map.isEmpty()) {
            builder.append("集合为空").append("\n");
        } else {
            Set<? extends Map.Entry<?, ?>> fags = map.entrySet();
            for (Map.Entry<?, ?> entry : fags) {
                builder.append(entry.getKey()).append("<-->").append(entry.getValue()).append("\n");
            }
        }
    }


    /**
     * 获取所有的Fragment类与其结果携带Bundle
     */
    public static Map<Class<? extends Fragment>, Bundle> obtainFragmentBundleMap(
            @NonNull Intent data) {

        // Returns null when the intent has no extras, otherwise a possibly empty map. A result set
        // by setResult from MenuFragment sits under "MenuFragment@fragment_result". The class
        // entry is removed from that bundle before it is put in the map, while the result code is
        // left for obtainFragmentResultCode.
        Bundle response = data.getExtras();

        Map<Class<? extends Fragment>, Bundle> result = null;

        if (response != null) {
            result = new HashMap<>();

            Set<String> sets = response.keySet();

            for (String key : sets) {

                if (key.contains(FRAGMENT_RESULT_BUNDLE_KEY_SUFFIX)) {

                    Bundle bundle = response.getBundle(key);

                    if (bundle != null) {

                        Class<? extends Fragment> fragmentClz =
                                (Class<? extends Fragment>) bundle.getSerializable(RESULT_FRAGMENT_CLASS);

                        bundle.remove(RESULT_FRAGMENT_CLASS);

                        result.put(fragmentClz, bundle);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取Fragment结果码，如果没有就默认0
     */
    public static int obtainFragmentResultCode(Bundle bundle) {

        // Yields 0 for a null bundle or a missing entry, since Bundle.getInt defaults to 0. The
        // entry is removed after reading, so the bundle keeps only the fragment's own data and a
        // second call returns 0.
        int result = 0;

        if (bundle != null) {
            result = bundle.getInt(RESULT_FRAGMENT_CODE);
            bundle.remove(RESULT_FRAGMENT_CODE);
        }

        return result;
    }

    /**
     * 设置Result保留值(为了与Activity通信)
     */
    static void setResult(@NonNull Intent intent, @NonNull Bundle resultBundle, Fragment fragment, int code) {

        // Writes the code and class into the caller's bundle itself and files it under the class
        // simple name plus the suffix, so two fragments with the same simple name share one entry
        // and the later call wins.
        resultBundle.putInt(RESULT_FRAGMENT_CODE, code);

        resultBundle.putSerializable(RESULT_FRAGMENT_CLASS, fragment.getClass());

        final String fragmentClzKey = fragment.getClass().getSimpleName() + FRAGMENT_RESULT_BUNDLE_KEY_SUFFIX;

        intent.putExtra(fragmentClzKey, resultBundle);
    }

    /**
     * Instances come only from get(), through its fallback.
     */
    private FragmentAssistant() {

    }

    /**
     * Builder is an inner class, so each builder's start methods and stack entries belong to this
     * assistant.
     */
    public Builder builder() {
        return new Builder();
    }

    /**
     * 从返回栈中回退（本方法不管理 {@link #mNormalStackNames}）
     * <p>
     * 如果Fragment的全局变量引用有值的情况下，需要将其置空，避免内存泄漏
     *
     * @param fragmentTagName 标记此Fragment的名字
     * @param containSelf     是否包含出入参数fragmentTag
     * @param hasDoneAnim     是否已经执行过动画效果(为保证执行回退时前一个fragment的动画能够正常显示
     *                        最底层Activity的退出效果能够正常显示)
     */
    void popBackStack(String fragmentTagName, boolean containSelf, boolean hasDoneAnim) {

        // Pops from the top down to fragmentTagName, delivering each popped builder's result; the
        // target itself is popped only when containSelf is true. With stack [A, B, C], ("B",
        // false) pops C and stops, and ("B", true) pops C and then B. A tag that is not on the
        // stack empties the whole back stack.
        if (!TextUtils.isEmpty(fragmentTagName)) {
            while (true) {

                final String tagName = mBackStackNames.peek();

                if (tagName.equals(fragmentTagName)) {
                    if (!containSelf) break;
                }

                // Removing the builder with its tag drops the map's reference; handleResult then
                // clears the builder's own reference to the fragment.
                Builder builder = mBuilderMap.remove(tagName);

                handleResult(builder, hasDoneAnim);

                mBackStackNames.pop();

                checkBackStackLog();

                if (tagName.equals(fragmentTagName) || mBackStackNames.empty()) break;
            }
        } else {
            if (DEBUG) VLogger.e("fragmentTagName不能为空");
        }
    }


    /*
     * 该方法用于批量移除{@link #mNormalStackNames}中的Fragment
     */
    private void popNormalStack(boolean hasDoneAnim) {

        // Empties the normal stack top first, handling each builder's result the same way as
        // back-stack entries.
        while (!mNormalStackNames.empty()) {

            String normalTagName = mNormalStackNames.pop();

            Builder builder = mNormalBuilderMap.remove(normalTagName);

            handleResult(builder, hasDoneAnim);
        }
    }

    /*
     * 处理Result
     */
    private void handleResult(Builder builder, boolean hasDoneAnim) {
        // Reading the target with singleUse clears the builder's reference to it. An
        // IFragmentSupport fragment is told it is no longer visible, and gets
        // doNotDoAnimation(false) when hasDoneAnim is false. The callback fires only if a
        // FragmentResult was set, with code 0 and a null bundle unless onFragmentResult supplies a
        // pair.
        if (builder != null) {

            Fragment fragment = builder.getToFragment(true);

            IFragmentSupport support = null;

            if (fragment instanceof IFragmentSupport)
                support = (IFragmentSupport) fragment;

            if (support != null) {
                support.onFragmentVisibleChange(false);
                if (!hasDoneAnim) support.doNotDoAnimation(false);
            }

            final FragmentResult fragmentResult = builder.mFragmentResult;

            if (fragmentResult != null) {

                int code = 0;

                Bundle result = null;

                if (support != null) {
                    Pair<Integer, Bundle> pair = support.onFragmentResult();
                    if (pair != null) {
                        code = pair.first;
                        result = pair.second;
                    }
                }

                // putAll lets start-data keys overwrite result keys of the same name; with no
                // fragment result, a new bundle holding only the start data is sent.
                if (builder.mResultWithStartData) {

                    final Bundle startData = builder.mBundle;

                    if (startData != null) {
                        if (result == null) result = new Bundle();
                        result.putAll(startData);
                    }
                }

                fragmentResult.onFragmentResult(code, result);
            }
        }
    }

    /**
     * 获取返回栈顶部fragment名字
     */
    String getBackStackTopFragmentTagName() {
        return mBackStackNames.isEmpty() ? null : mBackStackNames.peek();
    }

    /**
     * 获取返回栈中最早添加的fragment名字
     */
    String getBackStackBottomFragmentTagName() {
        // firstElement is the earliest push; finishActivity pops down to it to clear the whole
        // back stack.
        return mBackStackNames.isEmpty() ? null : mBackStackNames.firstElement();
    }

    /**
     * 通过Fragment标记名字获取Builder
     * (该方法用于在已经添加过的Fragment中用于获取本次跳转新开Fragment的Builder实例)
     * <p>
     * 例如：MainFragment跳入 MenuFragment时，已经拥有了此全局的mainBuilder
     * 可以通过此方法获取到MenuFragment并返回
     */
    Builder findBackStackBuilderByTagName(String fragmentTagName) {
        return mBuilderMap.get(fragmentTagName);
    }

    /*
     * 获取返回栈中Fragment数量
     */
    int getBackStackCount() {
        return mBackStackNames.size();
    }

    /*
     * 获取普通栈中Fragment数量
     */
    int getNormalStackCount() {
        return mNormalStackNames.size();
    }

    /*
     * 检测所有栈中Fragment数量
     */
    boolean isFragmentEmpty() {
        return mBackStackNames.isEmpty() && mNormalStackNames.isEmpty();
    }

    /**
     * 获取Builder
     *
     * @param data FragmentAssistantActivity回调数据
     */
    void obtainBuilder(Intent data, @NonNull BuildResult buildResultCallback) {

        // Removing by key lets each builder be claimed once; a missing extra (default -1) or a
        // repeated call finds nothing and does nothing. The key becomes mFragmentCreateTime for
        // buildTag. A non-empty tag from the callback goes on the back stack. An empty or null tag
        // files the builder in the normal stack under the fragment's own getTag(), and only when a
        // target fragment is set.
        final long builderKey = data.getLongExtra(BUILDER_KEY, -1);

        Builder builder = mTempBuilderMap.remove(builderKey);

        if (builder != null) {

            builder.mFragmentCreateTime = builderKey;

            String tagName = buildResultCallback.onBuild(this, builder);

            if (!TextUtils.isEmpty(tagName)) {

                //入栈
                mBackStackNames.push(tagName);

                mBuilderMap.put(tagName, builder);

                checkBackStackLog();
            } else {
                Fragment fragment = builder.getToFragment(false);
                if (fragment != null) {
                    tagName = fragment.getTag(); //入栈
                    mNormalStackNames.push(tagName);
                    mNormalBuilderMap.put(tagName, builder);
                }
            }
        }
    }

    /**
     * 构建Fragment标记
     */
    @NonNull
    String buildTag(Fragment fragment, Builder builder) {

        // With no custom tag, MenuFragment and create time 12345 give
        // "MenuFragment<createTime:12345>", so repeat opens of one class get distinct tags when
        // their keys differ.
        String fragmentTag = builder.mFragmentTag;

        if (TextUtils.isEmpty(fragmentTag)) {
            fragmentTag = fragment.getClass().getSimpleName();
        }

        fragmentTag += "<createTime:" + builder.mFragmentCreateTime + '>';

        return fragmentTag;
    }

    /*
     * 加载Anim动画
     */
    private AnimationOrAnimator loadResAnim(Context context, @android.support.annotation.AnimRes @AnimatorRes int id,
                                            boolean notNullReturn) {
        // Id 0 means no animation. An "anim" resource is tried as a view Animation first; if that
        // returns null, Animator loading is skipped. If it throws, the id goes to
        // AnimatorInflater, and a failure there is rethrown. Any other type goes straight to
        // AnimatorInflater, and if that throws it is retried as an Animation. When nothing loads,
        // notNullReturn picks EMPTY_ANIM, duration 0, over null.
        if (id != 0) {
            final String type = context.getResources().getResourceTypeName(id);
            boolean success = false;
            boolean isAnim = "anim".equals(type);
            if (isAnim) {
                try {
                    Animation animation = AnimationUtils.loadAnimation(context, id);
                    if (animation != null) return new AnimationOrAnimator(animation);
                    success = true;
                } catch (RuntimeException e) {
                    //no-op 无操作
                }
            }
            if (!success) {
                try {
                    Animator animator = AnimatorInflater.loadAnimator(context, id);
                    if (animator != null)
                        return new AnimationOrAnimator(animator);
                } catch (RuntimeException e) {
                    if (isAnim) {
                        throw e;
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(context, id);
                        if (animation != null)
                            return new AnimationOrAnimator(animation);
                    }
                }
            }
        }
        return notNullReturn ? AnimationOrAnimator.EMPTY_ANIM : null;
    }

    /**
     * Uses the class from toFragment(Class) through its no-arg constructor and stores the instance
     * as the builder's target. It returns null, printing the stack trace, when no class is set or
     * instantiation throws.
     */
    Fragment buildToFragment(Builder builder) {
        try {
            Class<? extends Fragment> fragmentClz = builder.getToFragmentClz();
            if (fragmentClz != null) {
                Fragment fragment = fragmentClz.newInstance();
                builder.setToFragment(fragment);
                return fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 以Activity作为上下文启用FragmentAssistantActivity事宜
     */
    private void startActivity(Activity activity, int requestCode, Builder builder) {
        // A non-zero code starts for result, which checkCanResult allows only when buildIntent
        // added a temp key, that is, when this assistant was not yet bound to an activity.
        final Intent intent = buildIntent(activity, builder);
        if (requestCode != 0) {
            checkCanResult(intent);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }

        setActivityStartTransition(activity, builder);
    }

    /*
     * 以Fragment作为上下文启用FragmentAssistantActivity事宜
     */
    private void startActivityByFragment(Fragment fragment, int requestCode, Builder builder) {
        // Starting through the fragment routes onActivityResult to that fragment; the transition
        // is applied to its activity.
        final Intent intent = buildIntent(fragment.getContext(), builder);
        if (requestCode != 0) {
            checkCanResult(intent);
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
        setActivityStartTransition(fragment.getActivity(), builder);
    }

    private void setActivityStartTransition(Activity activity, Builder builder) {
        // Both stacks are empty only before any page of this assistant is claimed, so later opens
        // keep the default activity transition.
        if (isFragmentEmpty()) { //只有当栈内为空时再使用动画效果
            int[] anims = builder.getAnimation();
            activity.overridePendingTransition(anims[0], anims[1]);
        }
    }

    private void checkCanResult(Intent intent) {
        if (!intent.hasExtra(ASSISTANT_TEMP_KEY)) {
            throw new RuntimeException("请用startForResult方法");
        }
    }

    /**
     * 用于构建启动FragmentAssistantActivity的intent
     */
    private Intent buildIntent(Context context, Builder builder) {

        // The builder is parked before the intent is built so the host activity can claim it
        // through obtainBuilder with the key carried below.
        final long builderKey = System.currentTimeMillis();

        mTempBuilderMap.put(builderKey, builder);

        Intent intent = new Intent(context, FragmentAssistantActivity.class);

        intent.putExtra(BUILDER_KEY, builderKey);

        // Only an unbound assistant parks itself, under "hashCode@builderKey", for onCreate to
        // bind; a bound one is reached through get().
        if (!mActivityFAMap.containsValue(this)) {
            String tempKey = hashCode() + "@" + builderKey;
            mTempFAMap.put(tempKey, FragmentAssistant.this);
            intent.putExtra(ASSISTANT_TEMP_KEY, tempKey);
        }

        // With SINGLE_TOP, a host activity already on top receives the intent through onNewIntent
        // instead of starting a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        //文档管理
        DocumentUtils.wrapPage(intent, builder.getDocumentEssential());

        return intent;
    }

    /**
     * 关闭Activity
     * <p>
     * 一、需要签名的Fragment，泛型为Object类型
     * 并且按照Fragment压栈规律，依次关闭
     * 二、关闭Activity(有返回栈动画)
     */
    void finishActivity(Activity activity, PendingAction action) {

        // The bottom builder is read before popping because popBackStack removes it from
        // mBuilderMap. Popping to the bottom tag with containSelf clears the back stack, and then
        // the normal stack is cleared, delivering every result with hasDoneAnim false.
        String topTagName = getBackStackBottomFragmentTagName(); //记录现在还剩下的最末Fragment

        Builder builder = null;

        if (!TextUtils.isEmpty(topTagName)) {
            builder = findBackStackBuilderByTagName(topTagName); //记录最末Fragment的Builder
            popBackStack(topTagName, true, false);
        }
        popNormalStack(false);

        activity.finish(); //此方法一定要在[popBackStack&&popNormalStack]方法的后面

        if (builder != null) {
            int[] anims = builder.getAnimation();
            // The bottom page's popIn and popOut become the activity's exit transition.
            activity.overridePendingTransition(anims[2], anims[3]);

            if (action != null) {
                final AnimationOrAnimator popIn = loadResAnim(activity, anims[2], true);

                final AnimationOrAnimator popOut = loadResAnim(activity, anims[3], true);

                // An action runs on the main looper 100 ms after the longer pop animation, e.g.
                // 300 and 250 ms give a 400 ms delay; an id that loads nothing counts as 0.
                final long duration = Math.max(popIn.getDuration(), popOut.getDuration());

                mHandler.postDelayed(() -> action.onAction(activity), 100 + duration);
            }
        }
    }

    private void checkBackStackLog() {

        if (DEBUG) {

            StringBuilder logBuilder = new StringBuilder();

            stackItemLog(logBuilder, mBackStackNames, "返回栈");

            stackItemLog(logBuilder, mNormalStackNames, "普通栈");

            VLogger.e(logBuilder.toString());
        }
    }

    private void stackItemLog(StringBuilder logBuilder,
                              Stack<String> stacks, String stackName) {

        if (stacks.isEmpty()) {
            logBuilder.append("当前").append(stackName).append("为空").append("\n");
        } else {

            logBuilder.append("以下为").append(stackName).append("入栈顺序，弹栈顺序则相反：").append("\n");

            for (String fragmentTagName : stacks)
                logBuilder.append(" → ").append(fragmentTagName);
            logBuilder.append("\n");
        }
    }

    /**
     * obtainBuilder's hook for adding the fragment; the tag it returns chooses which stack
     * receives the builder.
     */
    interface BuildResult {
        String onBuild(FragmentAssistant fragmentAssistant, Builder builder);
    }

    /**
     * Describes one page launch. Setters return this for chaining, and the four animation ids
     * default to 0, meaning none.
     */
    public class Builder {

        /**
         * getAnimation returns in, out, popIn and popOut as indexes 0 to 3; 0 and 1 apply when a
         * page starts, 2 and 3 when finishActivity closes it.
         */
        @android.support.annotation.AnimRes
        private int mAnimIn;

        @android.support.annotation.AnimRes
        private int mAnimOut;

        @android.support.annotation.AnimRes
        private int mAnimPopIn;

        @android.support.annotation.AnimRes
        private int mAnimPopOut;

        private int mTransitionStyle;

        private int mTransition;

        private boolean mAddToBackStack;

        private String mFragmentTag;

        private Fragment mFromFragment;

        private Fragment mToFragment;

        private Class<? extends Fragment> mToFragmentClz;

        /**
         * Set by obtainBuilder to the builder key and appended to the tag by buildTag.
         */
        private long mFragmentCreateTime;

        /**
         * Only startForResult sets it; handleResult fires it when the entry is popped.
         */
        private FragmentResult mFragmentResult; //用于Fragment间传参数

        /**
         * When true, handleResult merges mBundle into the delivered result.
         */
        private boolean mResultWithStartData;

        private Bundle mBundle;

        //文档化管理
        private DocumentPage.DocumentEssential documentEssential;

        /**
         * @param in      fragment显示动画
         * @param out     当前fragment被隐藏动画
         * @param popIn   返回显示animation
         * @param popOut  被回收fragment消失动画
         */
        public Builder animation(@android.support.annotation.AnimRes @AnimatorRes int in,
                                 @android.support.annotation.AnimRes @AnimatorRes int out,
                                 @android.support.annotation.AnimRes @AnimatorRes int popIn,
                                 @android.support.annotation.AnimRes @AnimatorRes int popOut) {

            mAnimIn = in;
            mAnimOut = out;

            mAnimPopIn = popIn;
            mAnimPopOut = popOut;

            return this;
        }

        public Builder defaultAnimation() {

            mAnimIn = R.anim.utils_fragment_anim_slide_right_in;
            mAnimOut = R.anim.utils_fragment_anim_slide_left_out;

            mAnimPopIn = R.anim.utils_fragment_anim_slide_left_in;
            mAnimPopOut = R.anim.utils_fragment_anim_slide_right_out;

            return this;
        }

        public Builder addBackStack(boolean addBackStack) {
            mAddToBackStack = addBackStack;
            return this;
        }

        /**
         * Kept by reference: getBundle hands out copies, but handleResult merges this original.
         */
        public Builder bundle(Bundle builder) {
            this.mBundle = builder;
            return this;
        }

        public Builder resultWithStartBundle(boolean er) {
            mResultWithStartData = er;
            return this;
        }

        public Builder fromFragment(Fragment fromFragment) {
            this.mFromFragment = fromFragment;
            return this;
        }

        public Builder toFragment(@NonNull Fragment toFragment) {
            this.mToFragment = toFragment;
            return this;
        }

        /**
         * @param toFragmentClz 待跳转到Fragment 子类
         */
        public Builder toFragment(@NonNull Class<? extends Fragment> toFragmentClz) {
            this.mToFragmentClz = toFragmentClz;
            return this;
        }

        public Builder tag(String tag) {
            this.mFragmentTag = tag;
            return this;
        }

        public Builder transition(int transition, int style) {
            mTransition = transition;
            mTransitionStyle = style;
            return this;
        }

        /**
         * 为了启用Activity文档化
         *
         * @param documentEssential 文档化因素
         */
        public Builder enableDocumentFlag(DocumentPage.DocumentEssential documentEssential) {
            this.documentEssential = documentEssential;
            return this;
        }

        @Nullable
        Fragment getFromFragment(boolean singleUse) {
            // singleUse clears the field after reading, so the builder stops holding the fragment.
            Fragment fragment = this.mFromFragment;
            if (singleUse) this.mFromFragment = null;
            return fragment;
        }

        @Nullable
        Fragment getToFragment(boolean singleUse) {
            Fragment fragment = this.mToFragment;
            if (singleUse) this.mToFragment = null;
            return fragment;
        }

        DocumentPage.DocumentEssential getDocumentEssential() {
            return this.documentEssential;
        }

        void setToFragment(@NonNull Fragment toFragment) {
            this.mToFragment = toFragment;
        }

        @Nullable
        Class<? extends Fragment> getToFragmentClz() {
            return this.mToFragmentClz;
        }

        Bundle getBundle() {
            // Each call returns a new Bundle with the same mappings, so changes by the receiver
            // leave mBuilder's own bundle as it was.
            if (mBundle == null) return null;
            else return new Bundle(mBundle);
        }

        int[] getAnimation() {
            return new int[]{mAnimIn, mAnimOut, mAnimPopIn, mAnimPopOut};
        }

        int[] getTransition() {
            return new int[]{mTransition, mTransitionStyle};
        }

        boolean isAddToBackStack() {
            return mAddToBackStack;
        }

        /**
         * 跳转到新页面，并且填充Fragment事务
         * <p>
         * 注意：
         * 1、点击返回时，fragment并没有移动顺序，固采用LIFO(后进先出)顺序执行
         * 但最终效果仍是添加与移除一一对应
         * <p>
         * 例如：
         * 关闭A、B页面
         * 下面 ① ② ③ ④ 不分先后，不确定，没有固定顺序
         * ① removeB
         * ② removeA
         * ③ • 隐藏删除 A的软连接 • A回调
         * ④ • 隐藏删除 B的软连接 • B回调
         */
        public void start(Activity activity) {
            // Plain start: request code 0 and no result callback.
            startActivity(activity, 0, this);
        }

        /**
         * @see Builder#startForFragmentResult(Fragment, int)
         */
        public void startForResult(Activity activity, FragmentResult fragmentResult) {
            // Code 0 is used, so the result arrives through the callback in handleResult, not
            // through onActivityResult.
            mFragmentResult = fragmentResult;
            startActivity(activity, 0, this);
        }

        /**
         * 通过Activity启用Activity方式，准备Fragment结果回调
         */
        public void startForActivityResult(Activity activity, int requestCode) {
            checkRequestCode(requestCode);
            startActivity(activity, requestCode, this);
        }

        private void checkRequestCode(int requestCode) {
            // Code 0 is rejected because startActivity treats 0 as a plain start without result.
            if (requestCode == 0) throw new RuntimeException("请求码不能为0");
        }

        /**
         * 通过Fragment启用Activity方式，准备Fragment结果回调
         */
        public void startForFragmentResult(Fragment fragment, int requestCode) {
            // The activity result is routed to the given fragment rather than to its activity.
            checkRequestCode(requestCode);
            startActivityByFragment(fragment, requestCode, this);
        }
    }
}
