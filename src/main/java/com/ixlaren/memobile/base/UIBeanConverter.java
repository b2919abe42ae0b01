package com.ixlaren.memobile.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns model objects into the beans screens show. Subclasses register one converter per
 * (bean type, model type) pair with {@link #setupBeanConverter}; {@link #convert} then converts a
 * model, or each model of a collection, and hands the result over.
 */
public abstract class UIBeanConverter {

    /**
     * Converts one model into a bean of the target type.
     */
    public interface BeanConverter<M, T> {
        T convert(M model, Class<T> type);
    }

    /**
     * Gets the converted bean (or list of beans), or hears that there was nothing to give.
     */
    public interface ConvertResult<T> {
        void onResult(T result);

        void onNull();
    }

    private final Map<Class<?>, Map<Class<?>, BeanConverter<?, ?>>> mConverters = new HashMap<>();

    protected <T, M> void setupBeanConverter(Class<T> targetType, Class<M> modelType, BeanConverter<M, T> converter) {
        Map<Class<?>, BeanConverter<?, ?>> byModel = mConverters.get(targetType);
        if (byModel == null) {
            byModel = new HashMap<>();
            mConverters.put(targetType, byModel);
        }
        byModel.put(modelType, converter);
    }

    /**
     * The converter for the model's class, or for the nearest superclass or interface that has one.
     */
    private BeanConverter<?, ?> find(Class<?> targetType, Class<?> modelType) {
        Map<Class<?>, BeanConverter<?, ?>> byModel = mConverters.get(targetType);
        if (byModel == null) {
            return null;
        }
        for (Class<?> c = modelType; c != null; c = c.getSuperclass()) {
            BeanConverter<?, ?> converter = byModel.get(c);
            if (converter != null) {
                return converter;
            }
        }
        for (Map.Entry<Class<?>, BeanConverter<?, ?>> e : byModel.entrySet()) {
            if (e.getKey().isAssignableFrom(modelType)) {
                return e.getValue();
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convertOne(Class<?> targetType, Object model) {
        if (model == null) {
            return null;
        }
        BeanConverter converter = find(targetType, model.getClass());
        return converter == null ? null : converter.convert(model, targetType);
    }

    /**
     * Converts the model into a bean of the target type; a collection of models becomes a list of
     * beans in the same order (models that give nothing are left out). The result goes to
     * {@code result.onResult}; when there is nothing (null model, no converter, null bean, no bean
     * at all from a collection) {@code result.onNull()} is called instead.
     */
    @SuppressWarnings("unchecked")
    public <T> void convert(Class<?> targetType, Object model, ConvertResult<T> result) {
        Object converted;
        if (model instanceof Collection && find(targetType, model.getClass()) == null) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) model) {
                Object bean = convertOne(targetType, item);
                if (bean != null) {
                    list.add(bean);
                }
            }
            converted = ((Collection<?>) model).isEmpty() || !list.isEmpty() ? list : null;
        } else {
            converted = convertOne(targetType, model);
        }
        if (result == null) {
            return;
        }
        if (converted == null) {
            result.onNull();
        } else {
            result.onResult((T) converted);
        }
    }
}
