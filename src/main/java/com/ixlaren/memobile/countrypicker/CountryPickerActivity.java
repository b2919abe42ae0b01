/*
 * Lists countries, narrows them as the user types, and returns the tapped one to the caller.
 * initData loads mAll once through Country.getAll and fills mShown with filter(""). Each change of
 * the search text runs filter again, which rebuilds mShown from match and notifies the adapter.
 * The adapter is bound to the mShown list object itself, so mShown is always cleared and refilled
 * in place, never replaced. A tap reads the country at that position in mShown, and onPick puts it
 * into the result as JSON and finishes.
 */
package com.ixlaren.memobile.countrypicker;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.utils.log.VLogger;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a country calling code. The result (RESULT_OK) carries the chosen Country as JSON in the
 * extra "country" (Country#fromJson).
 */
public class CountryPickerActivity extends BaseActivity<IBasePresenter> implements OnPick {

    /**
     * startForResult uses this code, so callers compare it in onActivityResult before reading
     * EXTRA_COUNTRY.
     */
    public static final int REQUEST_CODE = 927;
    public static final String EXTRA_COUNTRY = "country";

    private EditText mEtSearch;
    private ListView mLvCountry;
    /**
     * mAll keeps the full list and is never filtered; mShown holds the current match and backs the
     * adapter.
     */
    private final List<Country> mAll = new ArrayList<>();
    private final List<Country> mShown = new ArrayList<>();
    private ArrayAdapter<Country> mAdapter;

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountryPickerActivity.class), REQUEST_CODE);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_country_picker);
    }

    @Override
    protected void initViews() {
        mEtSearch = getViewById(R.id.et_country_search);
        mLvCountry = getViewById(R.id.lv_country);
        // The adapter keeps a reference to mShown, so filter must mutate that same list; assigning
        // a new list would leave the adapter showing stale rows.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mShown);
        mLvCountry.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // The position indexes mShown, which is valid because the adapter shows exactly mShown.
        mLvCountry.setOnItemClickListener((parent, view, position, id) -> onPick(mShown.get(position)));
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    @Override
    protected void initData() {
        // Read or parse errors are only logged, and mAll keeps whatever was parsed before the
        // failure, possibly nothing, so the picker still opens.
        mAll.addAll(Country.getAll(this, new ExceptionCallback() {
            @Override
            public void onJSONException(JSONException e) {
                VLogger.e(e, "CountryPicker: bad country list");
            }

            @Override
            public void onIOException(IOException e) {
                VLogger.e(e, "CountryPicker: country list unreadable");
            }
        }));
        // The empty key shows every country; this uses mAdapter, so initViews must have run before
        // initData.
        filter("");
    }

    /**
     * Matches the name, its pinyin or the calling code; an empty key shows every country.
     */
    static List<Country> match(List<Country> all, String key) {
        // The key is trimmed and lowercased with Locale.ROOT, the same as the names, so matching
        // does not depend on the device language; a leading "+" is dropped, so "+86 " becomes
        // "86".
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        if (k.startsWith("+")) {
            k = k.substring(1);
        }
        List<Country> result = new ArrayList<>();
        for (Country c : all) {
            // Name and pinyin match anywhere inside, but the code only matches as a prefix: "8"
            // matches 86 and 852, while "6" does not match 86. getPinyin is computed once per
            // country and cached.
            if (k.isEmpty() || c.name.toLowerCase(Locale.ROOT).contains(k)
                    || c.getPinyin().toLowerCase(Locale.ROOT).contains(k)
                    || String.valueOf(c.code).startsWith(k)) {
                result.add(c);
            }
        }
        return result;
    }

    private void filter(String key) {
        mShown.clear();
        mShown.addAll(match(mAll, key));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPick(Country c) {
        Intent data = new Intent();
        data.putExtra(EXTRA_COUNTRY, c.toJson());
        setResult(RESULT_OK, data);
        finishActivity();
    }
}
