/*
 * Exercises the map presenter, the place-search screen and the bridge that sends a picked place to
 * a web page. The first test feeds a GPS fix into Robolectric's LocationManager. It expects the
 * presenter to report the fix as a BDLocation of GPS type, keep it as the last position and turn
 * it into JSON for a page. The next two tests start a reverse geocode and a place search twice in
 * a row; the later request must be answered, and no progress dialog may stay shown. The last test
 * checks the JSON Callback2JsMap builds for one picked place and the error it gives for an empty
 * list.
 */
package com.ixlaren.memobile.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.map.activity.LocationPOISearchActivity;
import com.ixlaren.memobile.activity.map.entity.LocationResult;
import com.ixlaren.memobile.activity.map.presenter.MapBussinessPersenterImpl;
import com.ixlaren.memobile.activity.map.util.JsCallLocalMethodUtil;
import com.ixlaren.memobile.activity.map.view.IMapUIView;
import com.ixlaren.memobile.fragment.webview.Callback2JsMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Locating through the Baidu stand-in (the device's fix), what a web page gets back for a
 * location and for a place picked on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLocateRulesTest {

    @Test
    public void locateReportsTheDeviceFixAndRemembersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, then an enabled provider, then the simulated fix: the coordinates the
        // presenter reports must match the fix set here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        AtomicReference<BDLocation> located = new AtomicReference<>();
        MapBussinessPersenterImpl presenter = new MapBussinessPersenterImpl(new IMapUIView() {
            @Override
            public void onLocateResult(BDLocation location) {
                located.set(location);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });
        // init comes before onLocate. The answer arrives through onLocateResult only after the
        // main looper is idled.
        presenter.init(app);
        presenter.onLocate(app);
        shadowOf(Looper.getMainLooper()).idle();

        BDLocation location = located.get();
        assertNotNull(location);
        assertEquals(39.9087, location.getLatitude(), 1e-6);
        // The fix came from the GPS provider, so the reported type must be TypeGpsLocation.
        assertEquals(BDLocation.TypeGpsLocation, location.getLocType());
        // The last position is checked by its longitude and the JSON by both coordinates, so a
        // swap of latitude and longitude anywhere along the way fails the test.
        LatLng last = presenter.getLastPosition();
        assertEquals(116.3975, last.longitude, 1e-6);

        JSONObject json = JsCallLocalMethodUtil.getLocationJsonData(location);
        assertEquals(39.9087, json.getDouble("latitude"), 1e-6);
        assertEquals(116.3975, json.getDouble("longitude"), 1e-6);
        // Releases the presenter's resources so its location work does not carry into the next
        // test.
        presenter.releaseResource();
    }

    @Test
    public void aMapMovedTwiceListsThePlacesOfWhereItStopped() {
        java.util.List<LatLng> answered = new java.util.ArrayList<>();
        MapBussinessPersenterImpl presenter = new MapBussinessPersenterImpl(new IMapUIView() {
            @Override
            public void onLocateResult(BDLocation location) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                answered.add(result.getLocation());
            }
        });
        presenter.init(RuntimeEnvironment.getApplication());
        // The map is moved again before the places of its first stop have come.
        presenter.onreGeocoder(new LatLng(39.9087, 116.3975));
        // Only the last answer is checked. Whatever came for the first stop, the list must end
        // with the 31.23 latitude of the second one.
        presenter.onreGeocoder(new LatLng(31.23, 121.47));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!answered.isEmpty());
        assertEquals(31.23, answered.get(answered.size() - 1).latitude, 1e-9);
        presenter.releaseResource();
    }

    @Test
    public void aSearchStartedTwiceListsThePlacesAndLeavesNoProgressUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationPOISearchActivity.class).putExtra("city", "北京市");
        LocationPOISearchActivity search = Robolectric.buildActivity(LocationPOISearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.activity_search_et)).setText("写字楼");
        // Searched again before the first answer has come.
        search.findViewById(R.id.activity_search_btn).performClick();
        // The second click starts before the first answer has come. After idling, the list must
        // have entries, and every dialog shown along the way must be closed, so neither request
        // leaves its progress up.
        search.findViewById(R.id.activity_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((ListView) search.findViewById(R.id.activity_search_lv)).getAdapter().getCount() > 0);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void pickedPlaceGoesToThePageAsTitleStreetAndCoordinates() throws Exception {
        LocationResult picked = new LocationResult();
        picked.setTitle("Demo Corp HQ");
        picked.setAddress("1 Example Road");
        picked.setLatitude(31.23);
        picked.setLongitude(121.47);
        // The handler name travels with the picked place. The page's answer is checked for title,
        // street and longitude.
        picked.setHandlerName("mapLocateHandler");

        AtomicReference<String> toJs = new AtomicReference<>();
        new Callback2JsMap().upload2Js(Collections.singletonList(picked), new ActionListener<String>() {
            @Override
            public void onResponse(String value) {
                toJs.set(value);
            }

            @Override
            public void onFailure(Throwable e) {
                toJs.set("failed: " + e);
            }
        });
        // upload2Js may answer off the main thread. The loop idles the looper and sleeps in 10 ms
        // steps until an answer comes or five seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (toJs.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject json = new JSONObject(toJs.get());
        assertEquals("Demo Corp HQ", json.getString("title"));
        // The address set on the place comes back under the key street, not address.
        assertEquals("1 Example Road", json.getString("street"));
        assertEquals(121.47, json.getDouble("longitude"), 1e-9);

        // nothing to send is an error, not an empty answer
        AtomicReference<Throwable> error = new AtomicReference<>();
        new Callback2JsMap().upload2Js(Collections.emptyList(), new ActionListener<String>() {
            @Override
            public void onResponse(String value) {
            }

            @Override
            public void onFailure(Throwable e) {
                error.set(e);
            }
        });
        // Checked right after the call, with no waiting, so for an empty list the failure must be
        // reported before upload2Js returns.
        assertTrue(error.get() != null);
    }
}
