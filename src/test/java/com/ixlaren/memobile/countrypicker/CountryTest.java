/*
 * Checks Country's JSON round trip and the search that CountryPickerActivity.match runs over the
 * list Country.getAll loads for the Robolectric application. fromJson must give null for null,
 * empty, code-less or malformed input.
 */
package com.ixlaren.memobile.countrypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The picked country travels as JSON; the list is searched by name, pinyin or calling code.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    @Test
    public void pickedCountryRoundTripsAndBadJsonIsNull() {
        Country c = Country.fromJson(new Country(852, "中国香港", "HK").toJson());
        assertEquals(852, c.code);
        assertEquals("中国香港", c.name);
        assertNull(Country.fromJson(null));
        assertNull(Country.fromJson(""));
        // An object with a name but no code still counts as unusable.
        assertNull(Country.fromJson("{\"name\":\"no code\"}"));
        assertNull(Country.fromJson("not json"));
    }

    @Test
    public void searchByNamePinyinOrCode() {
        List<Country> all = Country.getAll(RuntimeEnvironment.getApplication(), null);
        assertTrue(all.size() > 20);
        // A query of a single space is expected to keep the whole list.
        assertEquals(all.size(), CountryPickerActivity.match(all, " ").size());
        assertEquals("日本", CountryPickerActivity.match(all, "日本").get(0).name);
        assertEquals(81, CountryPickerActivity.match(all, "riben").get(0).code);
        // A leading plus searches by calling code: every hit's code must start with 1, and there
        // must be at least two hits.
        List<Country> plus1 = CountryPickerActivity.match(all, "+1");
        assertTrue(plus1.size() >= 2);
        for (Country country : plus1) {
            assertTrue(String.valueOf(country.code).startsWith("1"));
        }
        assertTrue(CountryPickerActivity.match(all, "no-such-place").isEmpty());
    }
}
