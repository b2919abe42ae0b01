/*
 * Checks UIBeanConverter through a subclass that registers two converters for the Model source:
 * one to Bean that gives null for a nameless model, and one to List that repeats the name. Each
 * test calls convert with a target class, a model or a list of models, and a Result callback, then
 * reads what the callback recorded. The expectations cover a list of models whose null beans are
 * dropped in order, a single model converted to a List target, and onNull for a null bean, for a
 * target with no converter, and for a list whose beans are all null.
 */
package com.ixlaren.memobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Converting models into screen beans: one model or each of a list, by the converter registered
 * for the pair; nothing to give is reported as null.
 */
public class UIBeanConverterTest {

    static class Model {
        final String name;

        Model(String name) {
            this.name = name;
        }
    }

    static class Bean {
        final String title;

        Bean(String title) {
            this.title = title;
        }
    }

    /**
     * Registration happens in the constructor, so the converter built for each test instance has
     * both pairs in place before any convert call.
     */
    static class Converter extends UIBeanConverter {
        Converter() {
            // a model without a name gives no bean
            setupBeanConverter(Bean.class, Model.class, (model, type) -> model.name == null ? null : new Bean(model.name));
            // The type argument is ignored here: Model("x") gives ["x", "x"], which is what the
            // single-model test compares against.
            setupBeanConverter(List.class, Model.class, (model, type) -> Arrays.asList(model.name, model.name));
        }
    }

    /**
     * result keeps the last value passed to onResult and nothing turns true on onNull; if neither
     * is called both keep their defaults of null and false.
     */
    static class Result<T> implements UIBeanConverter.ConvertResult<T> {
        T result;
        boolean nothing;

        @Override
        public void onResult(T r) {
            result = r;
        }

        @Override
        public void onNull() {
            nothing = true;
        }
    }

    private final Converter converter = new Converter();

    @Test
    public void aListBecomesTheBeansOfItsModelsInOrderLeavingOutTheEmptyOnes() {
        Result<List<Bean>> result = new Result<>();
        // Trace: "a" gives Bean("a"), the nameless model gives null and is left out, "b" gives
        // Bean("b"), so two beans remain in source order.
        converter.convert(Bean.class, Arrays.asList(new Model("a"), new Model(null), new Model("b")), result);

        assertEquals(2, result.result.size());
        assertEquals("a", result.result.get(0).title);
        assertEquals("b", result.result.get(1).title);

        Result<List<Bean>> empty = new Result<>();
        // An empty source list is expected to reach onResult with an empty list, unlike the
        // all-null list in the last test, which reaches onNull.
        converter.convert(Bean.class, new ArrayList<Model>(), empty);
        assertTrue(empty.result.isEmpty());
    }

    @Test
    public void oneModelCanBecomeAListWhenThatIsTheTarget() {
        Result<List<String>> result = new Result<>();
        converter.convert(List.class, new Model("x"), result);
        assertEquals(Arrays.asList("x", "x"), result.result);
    }

    @Test
    public void nothingToGiveIsReportedAsNull() {
        Result<Bean> noBean = new Result<>();
        converter.convert(Bean.class, new Model(null), noBean);
        assertTrue(noBean.nothing);

        Result<Object> noConverter = new Result<>();
        // No converter was registered for String, so this call takes the missing-pair path.
        converter.convert(String.class, new Model("a"), noConverter);
        assertTrue(noConverter.nothing);

        Result<List<Bean>> allEmpty = new Result<>();
        converter.convert(Bean.class, Collections.singletonList(new Model(null)), allEmpty);
        assertTrue(allEmpty.nothing);
    }
}
