/*
 * Exercises BDMapActivity against the local stub DataServer. Before each test, openMap sets the
 * static DataFactory fields (HostUrl, LoginUser) and a fixed geocoder answer, builds the activity,
 * and waits until the stub's two dangers appear as map markers. The tests then drive clicks,
 * location updates and searches, and stopServer shuts the server after each one. Helpers open a
 * menu tab, run a company search that waits for a new list adapter, feed a GPS location through
 * the shadow LocationManager, and read a view's text. Server answers arrive on other threads and
 * are polled with PageTestBase.await for up to ten seconds, while main-looper work is drained with
 * idle().
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.renlarex.fireyun.stub.DataServer;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BDMapActivityTest {
    private ActivityController<BDMapActivity> controller;
    private BDMapActivity activity;
    private BaiduMap map;

    @Before
    public void openMap() throws Exception {
        // The port returned by start becomes the base URL, so every request the activity makes
        // goes to this stub.
        DataFactory.HostUrl = "http://127.0.0.1:" + DataServer.start(0) + "/";
        // Set before the activity is built, because loading starts during setup and already reads
        // this user.
        DataFactory.LoginUser = new JSONObject("{UserID:'u1',UserCity:'济南',UserZoon:'历下区',ComID:'9',ComType:'1',IsCompany:false}");
        Address place = new Address(Locale.CHINA);
        place.setLatitude(36.66);
        place.setLongitude(117.02);
        // Every lookup through the app's geocoder answers with this one address, which gives the
        // map a known place for the user's city.
        shadowOf(PoiSearch.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(place));
        controller = Robolectric.buildActivity(BDMapActivity.class, new Intent().putExtra("Data", "")).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Markers are added only after the asynchronous load, so no assertion runs until both
        // dangers are on the map.
        PageTestBase.await(() -> map.getMarkers().size() == 2, 10000);
    }

    @After
    public void stopServer() {
        DataServer.stop();
    }

    @Test
    public void openMapCentresOnUserPlaceShowsDangersAndLocationDot() {
        assertEquals(13, map.getMapStatus().zoom, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marker_info).getVisibility());
        assertEquals("报警时间:2026-12-02 14:05:00", text(R.id.winDangerDate));
        assertEquals("报警电话:13900000002", text(R.id.winDangerTel));
        assertEquals("火灾地点:泉城路100号三楼", text(R.id.winDangerAddress));
        // The map has no location data until the first location arrives.
        assertNull(map.getLocationData());
        giveFix(36.67, 117.0);
        assertEquals(36.67, map.getLocationData().latitude, 1e-9);
        // The activity keeps the very object it handed to the map, not a copy.
        assertSame(map.getLocationData(), activity.CurrLocation);
        // After the activity is torn down, a new location must not reach it, so CurrLocation keeps
        // the earlier latitude 36.67 rather than 36.68.
        controller.pause().stop().destroy();
        giveFix(36.68, 117.0);
        assertEquals(36.67, activity.CurrLocation.latitude, 1e-9);
    }

    @Test
    public void endButtonOnlyForCreatorEndsDangerAndReloads() {
        // Per the test name, only the danger created by the logged-in user offers the end button:
        // marker 0 hides it and marker 1 shows it.
        map.tapMarker(0);
        assertEquals("火灾地点:黑虎泉路8号后院", text(R.id.winDangerAddress));
        assertEquals(View.GONE, activity.findViewById(R.id.winDangerCancel).getVisibility());
        map.tapMarker(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.winDangerCancel).getVisibility());
        activity.findViewById(R.id.winDangerCancel).performClick();
        // Ending a danger triggers a reload from the server, so the count drops from two markers
        // to one and the panel shows the remaining danger's address.
        PageTestBase.await(() -> map.getMarkers().size() == 1, 10000);
        assertEquals("结束成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("火灾地点:黑虎泉路8号后院", text(R.id.winDangerAddress));
    }

    @Test
    public void queryTabSearchesByNameAreaAndTypeAndShowsOnMap() {
        menu(R.id.winMenuRefresh);
        Spinner area = (Spinner) activity.findViewById(R.id.QueryArea);
        Spinner type = (Spinner) activity.findViewById(R.id.QueryType);
        // Both spinner lists come from a server query, so the test waits for the type adapter
        // before reading either list.
        PageTestBase.await(() -> type.getAdapter() != null, 10000);
        assertEquals(4, area.getAdapter().getCount());
        assertEquals("请选择所属行政区划", area.getAdapter().getItem(0));
        assertEquals("重点单位", type.getAdapter().getItem(1));
        // Name plus area index 1 and type index 1 narrow the result to a single company; tapping
        // it opens the detail fragment with only that company's marker.
        ListView list = search("泉城", 1, 1);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.showFragment.isHidden());
        assertEquals(1, map.getMarkers().size());
        assertEquals("泉城商厦", text(R.id.winComName));
        // An empty name with both spinners on their prompt entries returns all four companies.
        search("", 0, 0);
        assertEquals(4, list.getAdapter().getCount());
        // btnMapGo puts the listed results on the map, which then holds three markers.
        activity.findViewById(R.id.btnMapGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void companyPanelRoutesNavigatesAndClosesOnMapTap() {
        showCompany("泉城商厦");
        assertEquals("所属区划:历下区", text(R.id.winComArea));
        assertEquals("详细地址:泉城路100号", text(R.id.winComAddress));
        assertEquals("分类分级:重点单位", text(R.id.winComType));
        assertEquals("单位类别:商场", text(R.id.winComLb));
        giveFix(36.67, 117.0);
        activity.findViewById(R.id.winComGoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The route texts are matched by pattern because only the leading digits of the distance
        // are fixed: 2.7x km and 27xx m.
        assertTrue(text(R.id.winRoteText), text(R.id.winRoteText).matches("耗时:4分 总里程:2\\.7\\d公里"));
        assertTrue(text(R.id.winRotePath), text(R.id.winRotePath).matches("途经:直行27\\d\\d米到达终点"));
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        activity.findViewById(R.id.winRoteGo).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation data ends with the current location first, then the destination point.
        assertTrue(navigation.getDataString(), navigation.getDataString().endsWith("route=36.67,117.0;36.665,117.03"));
        activity.findViewById(R.id.winRoteCancel).performClick();
        // Cancelling the route removes the polyline overlay; a tap on empty map then hides the
        // info panel.
        assertFalse(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        map.tapMap();
        assertEquals(View.GONE, activity.findViewById(R.id.marker_info).getVisibility());
    }

    @Test
    public void companyDetailGoesToPageAndFireStationListsPersonsAndEquipment() {
        showCompany("泉城商厦");
        activity.findViewById(R.id.winComDetail).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("GOTO", page.getStringExtra("Action"));
        // The detail button leaves the map for MainActivity with a GOTO action and a JSON page
        // request naming ComID 101.
        assertEquals("{\"page\":\"boxCompanyShow\", \"param\":{\"ComID\":\"101\"}}", page.getStringExtra("Data"));
        activity.findViewById(R.id.winXfzGoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.xfzContent);
        // The station rows are filled from the server asynchronously, so the test waits for all
        // seven before checking the title row, a person row at index 2 and an equipment row at
        // index 5.
        PageTestBase.await(() -> content.getChildCount() == 7, 10000);
        assertFalse(activity.xfzFragment.isHidden());
        assertEquals("泉城商厦微型消防站", ((TextView) content.getChildAt(0).findViewById(R.id.contentLabel2)).getText().toString());
        assertEquals("张伟(13800000101)", ((TextView) content.getChildAt(2).findViewById(R.id.contentValue)).getText().toString());
        assertEquals("10[规格:8kg]", ((TextView) content.getChildAt(5).findViewById(R.id.contentValue)).getText().toString());
        // Clicking row 3 starts nothing, while row 2, a person with a phone number, dials it with
        // ACTION_CALL.
        content.getChildAt(3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        content.getChildAt(2).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000101", call.getDataString());
    }

    @Test
    public void fireTabFillsFixListsNearbyCompaniesAndSendsReport() throws Exception {
        // The location comes first so that the fire tab can copy its longitude into fireX and its
        // latitude into fireY.
        giveFix(36.661, 117.041);
        menu(R.id.winMenuFire);
        assertEquals("117.041", text(R.id.fireX));
        assertEquals("36.661", text(R.id.fireY));
        activity.findViewById(R.id.btnQueryXfz).performClick();
        ListView list = (ListView) activity.findViewById(R.id.MapQueryXfz);
        PageTestBase.await(() -> list.getAdapter() != null, 10000);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("泉城宾馆", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("MC"));
        ((EditText) activity.findViewById(R.id.fireAddress)).setText("泉城路9号");
        // A user of the farthest listed company sees only the dangers sent to it.
        DataFactory.LoginUser = new JSONObject("{UserID:'u3',ComID:'103',ComType:'2'}");
        // LoginUser is replaced before sending, so the reload that follows the send runs as that
        // company's user, and the map ends with the new danger as its only marker.
        activity.findViewById(R.id.btnFireSend).performClick();
        PageTestBase.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        PageTestBase.await(() -> map.getMarkers().size() == 1, 10000);
        // A successful send clears both the address field and the coordinate fields.
        assertEquals("", text(R.id.fireAddress));
        assertEquals("", text(R.id.fireX));
        assertFalse(activity.showFragment.isHidden());
        assertEquals("火灾地点:泉城路9号", text(R.id.winDangerAddress));
    }

    @Test
    public void companyDetailTabWritesParagraphsFromCompanyData() {
        // Index 2 selects the company tab, and idle lets the fragment transaction commit before
        // InitCompany is called on it.
        activity.setTabSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.companyFragment.InitCompany(101);
        PageTestBase.await(() -> text(R.id.comContent).length() > 0, 10000);
        assertEquals("泉城商厦", text(R.id.comTitle));
        String content = text(R.id.comContent);
        // Each paragraph starts with two ideographic spaces; the first ends in \n and the later
        // ones in \r\n, so both line endings are pinned down.
        assertTrue(content, content.startsWith("\u3000\u3000泉城商厦位于历下区,详细位置泉城路100号,单位类型商场。\n"));
        assertTrue(content, content.contains("消防安全管理人是李强,联系电话13800000102。"));
        assertTrue(content, content.endsWith("该单位已上传平面图3张。\r\n\u3000\u3000该单位尚未上传应急预案。\r\n\u3000\u3000该单位已建立微型消防站。\r\n"));
    }

    @Test
    public void unreachableServerGivesWorkOffMainThreadThenFailureOnIt() throws Exception {
        // Nothing is expected to listen on loopback port 1, so the request fails.
        DataFactory.HostUrl = "http://127.0.0.1:1/";
        final Thread[] threads = new Thread[2];
        final JSONObject[] answer = new JSONObject[1];
        // The one-element arrays let the anonymous listener hand out the thread each callback ran
        // on and the final result.
        DataAction.GetData(new DataListener("MAndroid/GetQueryOption", "GET", new HashMap<String, Object>()) {
            @Override
            public void onWork(JSONObject result) {
                threads[0] = Thread.currentThread();
            }

            @Override
            public void onComplete(JSONObject result) {
                threads[1] = Thread.currentThread();
                answer[0] = result;
            }
        });
        PageTestBase.await(() -> answer[0] != null, 10000);
        // A failed request still reaches onComplete, with Success set to false in the result.
        assertFalse(answer[0].getBoolean("Success"));
        // onWork ran off the main thread and onComplete on it, even though the request failed.
        assertTrue(threads[0] != Looper.getMainLooper().getThread());
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    /**
     * Opens the query menu and picks one of its tabs; idle lets the tab switch complete.
     */
    private void menu(int item) {
        activity.findViewById(R.id.btnMapQuery).performClick();
        activity.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the three query inputs, clicks search, then waits until the list holds a different
     * adapter object, because each answer is detected by a new adapter rather than by changed
     * contents.
     */
    private ListView search(String name, int area, int type) {
        ((EditText) activity.findViewById(R.id.QueryComName)).setText(name);
        ((Spinner) activity.findViewById(R.id.QueryArea)).setSelection(area);
        ((Spinner) activity.findViewById(R.id.QueryType)).setSelection(type);
        ListView list = (ListView) activity.findViewById(R.id.MapQueryCom);
        Object before = list.getAdapter();
        activity.findViewById(R.id.btnQueryGo).performClick();
        PageTestBase.await(() -> list.getAdapter() != before, 10000);
        return list;
    }

    /**
     * Searches by name with both spinners on their prompt entries, opens the first hit and checks
     * that the panel names that company.
     */
    private void showCompany(String name) {
        menu(R.id.winMenuRefresh);
        PageTestBase.await(() -> ((Spinner) activity.findViewById(R.id.QueryType)).getAdapter() != null, 10000);
        search(name, 0, 0).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, text(R.id.winComName));
    }

    /**
     * Sends one GPS location through the shadow LocationManager, then advances the main looper by
     * a second so the location callbacks run.
     */
    private void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
