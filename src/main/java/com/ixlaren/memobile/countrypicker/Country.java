package com.ixlaren.memobile.countrypicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.memobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A country or region with its calling code, as listed in res/raw/countries and handed back by
 * CountryPickerActivity as JSON (extra "country").
 */
public class Country implements PyEntity {

    /** Calling code without the "+", e.g. 86. */
    public int code;
    public String name;
    /** ISO 3166 code, e.g. "CN". */
    public String locale;
    private String pinyin;

    public Country(int code, String name, String locale) {
        this.code = code;
        this.name = name;
        this.locale = locale;
    }

    @NonNull
    @Override
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = PinyinUtil.getPingYin(name == null ? "" : name);
            if (pinyin == null) {
                pinyin = "";
            }
        }
        return pinyin;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("name", name);
            json.put("locale", locale);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null for null, empty or malformed input.
     */
    public static Country fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return new Country(obj.getInt("code"), obj.optString("name"), obj.optString("locale"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * All countries of res/raw/countries in file order. A read or parse failure goes to callback
     * (when given) and leaves the list with what was read so far.
     */
    public static List<Country> getAll(@NonNull Context context, ExceptionCallback callback) {
        List<Country> countries = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.countries)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                countries.add(new Country(obj.getInt("code"), obj.getString("name"), obj.optString("locale")));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onIOException(e);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onJSONException(e);
            }
        }
        return countries;
    }

    @Override
    public String toString() {
        return name + " +" + code;
    }
}
