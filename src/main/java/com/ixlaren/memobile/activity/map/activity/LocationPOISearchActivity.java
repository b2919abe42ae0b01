/*
 * Lets the user search for places by keyword in a city taken from the launching intent, and
 * returns the chosen place's coordinates to the caller. A keyword from the button or from the
 * keyboard's search or enter action goes to search, which shows a progress dialog and starts a
 * city POI search. poiListener copies the results into the shared pois list, which MyAdapter draws
 * in the ListView. Tapping a row sends back latitude and longitude with SEARCH_RESULT and
 * finishes. mPoiSearch and pd hold at most one pending search and its dialog, released by a new
 * search, by the result, and in onDestroy.
 */
package com.ixlaren.memobile.activity.map.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.map.entity.POI;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;

import java.util.ArrayList;
import java.util.List;

public class LocationPOISearchActivity extends Activity implements View.OnClickListener {
    private EditText et;
    private ColorBackgroundButton btn;
    private ListView lv;
    /**
     * Backing list for MyAdapter and the row-click handler. It is refilled on each successful
     * result, so a row position indexes it directly.
     */
    private ArrayList<POI> pois = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * The search in flight, or null when none is pending; any non-null value is destroyed before
     * it is replaced.
     */
    private PoiSearch mPoiSearch;
    /**
     * Read from the "city" extra; null when the caller passed none, and then search shows a toast
     * instead of searching.
     */
    private String city;

    /**
     * Result code sent to setResult together with the chosen coordinates.
     */
    public static int SEARCH_RESULT = 888;

    /**
     * Dialog of the latest search, kept so a new search, the result callback or onDestroy can
     * dismiss it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour calls need API 21, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_locationpoisearch);

        // initListeners uses the views that initViews looks up, so these two must run in this
        // order.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        city = getIntent().getStringExtra("city");
    }

    private void initListeners() {
        btn.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                POI poi = pois.get(position);
                LatLng location = poi.getLocation();
                // A result without coordinates is ignored, and the activity stays open.
                if (location == null) {
                    return;
                }
                Intent i = new Intent();
                // Both extras are doubles; for example, a row at 39.9, 116.4 returns
                // location_lat=39.9 and location_lng=116.4.
                i.putExtra("location_lat", location.latitude);
                i.putExtra("location_lng", location.longitude);
                setResult(SEARCH_RESULT, i);
                finish();
            }
        });

        // 滑动列表时关闭软键盘
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll state change, including the return to idle, so the keyboard
                // closes as soon as the list moves.
                KeyBoardUtils.closeKeybord(LocationPOISearchActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed before the empty check, so input made only of spaces starts no search.
                String searchStr = et.getText().toString().trim();
                // Accepts either the IME search action or a hardware enter key. event may be null
                // for IME actions, hence the check. Returning false leaves any other action to
                // default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && searchStr != null && !"".equals(searchStr)) {
                    search(searchStr);
                    return true;
                }
            return false;
            }
        });

    }

    private void initViews() {
        et = (EditText) findViewById(R.id.activity_search_et);
        btn = (ColorBackgroundButton) findViewById(R.id.activity_search_btn);
        lv = (ListView) findViewById(R.id.activity_search_lv);

        // The adapter reads pois directly, so it stays bound to the list that poiListener refills.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == btn) {
            // Unlike the keyboard path, the button passes the untrimmed text and does no empty
            // check.
            String keyword = et.getText().toString();
            search(keyword);
        }
    }


    /**
     * Public with a View parameter so it can serve as an XML onClick handler; it closes the screen
     * without setting a result.
     */
    public void finishAct(View v) {
        finish();
    }

    private void search(String keyword) {
        // A search still waiting for its answer is released, with its dialog, before the next
        // one takes the fields.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (pd != null) {
            pd.dismiss();
        }
        // A new dialog for each search. It is shown even when city is null, and then dismissed at
        // once below.
        pd = new ProgressDialog(this);
        pd.setTitle("\u67e5\u8be2\u5730\u70b9");
        pd.setMessage("\u6b63\u5728\u67e5\u8be2\u5730\u70b9...");
        pd.show();
        // Without a city no search starts, and the list keeps its earlier rows.
        if (city == null) {
            ToastUtils.showShort("\u672a\u8fdb\u884c\u5b9a\u4f4d\uff0c\u8bf7\u8fd4\u56de\u5b9a\u4f4d\u540e\u518d\u8fdb\u884c\u641c\u7d22");
            pd.dismiss();
        } else {

            // A fresh PoiSearch for each query; poiListener destroys it once the result arrives.
            mPoiSearch = PoiSearch.newInstance();

            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

            // Only page one, with up to 20 results, is requested.
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city)
                    .keyword(keyword)
                    .pageCapacity(20)//设置每页容量
                    .pageNum(1));
        }
    }

    /**
     * Shared by every PoiSearch that search creates; it receives the city search outcome.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // The search is released first, so the next call to search finds the field null.
            if (mPoiSearch != null) {
                mPoiSearch.destroy();
                mPoiSearch = null;
            }
            pd.dismiss();
            // Any code other than NO_ERROR shows a toast and leaves the previous rows on screen.
            if (!result.error.equals(SearchResult.ERRORNO.NO_ERROR)) {
                Toast.makeText(LocationPOISearchActivity.this, "\u67e5\u8be2\u7ed3\u679c\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
            } else {
                // Cleared only on success. Each PoiInfo becomes a POI with location, address and
                // name, so 3 results become rows 0 to 2.
                pois.clear();
                List<PoiInfo> datalist = result.getAllPoi();
                for (PoiInfo data : datalist) {
                    POI poi = new POI();
                    poi.setLocation(data.location);
                    poi.setAddress(data.address);
                    poi.setTitle(data.name);
                    pois.add(poi);
                }

                // Makes the ListView call getCount and getView again against the refilled pois.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            mPoiSearch.destroy();
            System.out.println("result = [" + result + "]");

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onDestroy() {
        // Releases any pending search and closes its dialog before the activity goes away.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Adapter over pois; the item id is just the position.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public POI getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled convertView already has its MyHolder in the tag, so
            // findViewById runs only when a row is inflated.
            MyHolder holder = null;
            if (convertView == null) {
                holder = new MyHolder();
                // Inflated with a null parent, so the row root's XML layout params are not
                // resolved against the ListView.
                convertView = LayoutInflater.from(LocationPOISearchActivity.this).inflate(R.layout.item_location_lv, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            POI poi = pois.get(position);
            String title = poi.getTitle();
            String address = poi.getAddress();
            // A null title or address clears that TextView.
            if (title != null) {
                holder.title.setText(title);
            } else {
                holder.title.setText("");
            }
            if (address != null) {
                holder.address.setText(address);
            } else {
                holder.address.setText("");
            }

            return convertView;
        }
    }


    /**
     * Per-row cache of the two TextViews, stored as the row view's tag.
     */
    class MyHolder {
        TextView title;
        TextView address;
    }
}
