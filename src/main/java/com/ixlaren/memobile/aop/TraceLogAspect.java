/*
 * Wraps each method annotated with TraceLog and builds a log text from the declaring class's
 * simple name, the method name and the arguments. It times the real call with System.nanoTime and
 * writes everything through VLogger.d once the call returns. The method's result is passed back
 * unchanged.
 */
package com.ixlaren.memobile.aop;

import com.ixlaren.memobile.utils.log.VLogger;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.NoAspectBoundException;

/**
 * <pre>
 *     desc   : 打印被TraceLog注解的方法的类名、参数与执行耗时
 * </pre>
 */
@Aspect
public class TraceLogAspect {
    public static TraceLogAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable cause) {
            ajc$initFailureCause = cause;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new TraceLogAspect();
    }

    public static TraceLogAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ixlaren.memobile.aop.TraceLogAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Named pointcut matching execution of any TraceLog-annotated method; the around advice refers
     * to it by name.
     */
    @Pointcut(value = "execution(@ com.ixlaren.annotations.aspect.TraceLog * *(..))")
    public void methodAnnotated(){}

    /**
     * 环绕执行被注解的方法并记录日志
     */
    @Around(value = "methodAnnotated()")
    public Object aroundJoinPoint(final org.aspectj.lang.ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

        Class<?> cls = methodSignature.getDeclaringType();
        String clsName = cls.getSimpleName();
        String methodName = methodSignature.getName();
        Object[] args = joinPoint.getArgs();

        StringBuilder keyBuilder = new StringBuilder();
        // Each argument becomes "param: value ," with nulls written as null, e.g. ("a", null)
        // gives "param: a ,param: null ,".
        for (Object arg : args) {
            keyBuilder.append("param: ");

            if (arg == null) {
                keyBuilder.append("null");
            } else {
                keyBuilder.append(arg.toString());
            }

            keyBuilder.append(" ,");
        }

        // delete the last character ','
        int lastIndex = keyBuilder.length() - 1;
        // Removes the final ',' so that example ends as "param: a ,param: null "; with no
        // arguments the builder is empty, lastIndex is -1 and nothing is removed.
        if (lastIndex >= 0)
            keyBuilder.deleteCharAt(lastIndex);

        String methodInClzLog = "方法调用类名: " + clsName + "\r\n";
        String methodLog = "方法名字: " + methodName + "\r\n";
        String methodParamLog = "方法参数: " + keyBuilder.toString() + "\r\n";

        long startTime = System.nanoTime();

        // If the method throws, the exception propagates and nothing is logged.
        Object result = joinPoint.proceed();

        long stopTime = System.nanoTime();

        // Converted to whole milliseconds by truncation, so 1,999,999 ns is reported as 1 ms.
        long costTime = TimeUnit.NANOSECONDS.toMillis(stopTime - startTime);
        String methodCostTimeLog = "方法执行时间 ------>[" + costTime + "] ms" + "\r\n";

        String logStr = methodInClzLog + methodLog + methodParamLog + methodCostTimeLog;

        VLogger.d(logStr);

        return result;
    }
}
