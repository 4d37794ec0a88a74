/*
 * Checks the jsConfig plugin actions of MainActivity end to end through the page console: each
 * test sends exec lines as the page script would, adds user and device actions such as dialog,
 * back, scan, card or reader, and asserts on the lines printed back. The run, until and expect
 * helpers and args come from PageTestBase. Printed lines begin with their kind (toast, start,
 * screen, dialog, page, result), and the assertions match on those beginnings. Tests that need
 * server data start the stub DataServer themselves and stop it in finally.
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import com.renlarex.fireyun.stub.DataServer;
import com.sellavio.common.BroadcastType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The jsConfig jobs that MainActivity carries out, driven from the page console. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPageTest extends PageTestBase {
    /**
     * Two video devices, D1 online and D2 offline, plus the video user; VideoDevice receives this
     * whole string as its single argument.
     */
    private static final String DEVICES = "{\"lstVideo\":["
            + "{\"Device\":\"D1\",\"Location\":\"Gate\",\"ServerIP\":\"127.0.0.1\",\"ServerPort\":7000,"
            + "\"ShiftIP\":\"127.0.0.1\",\"ShiftPort\":7001,\"Online\":1,\"Type\":1},"
            + "{\"Device\":\"D2\",\"Location\":\"Yard\",\"ServerIP\":\"127.0.0.1\",\"ServerPort\":7000,"
            + "\"ShiftIP\":\"127.0.0.1\",\"ShiftPort\":7001,\"Online\":0,\"Type\":1}],"
            + "\"videoUser\":{\"UserID\":\"area\",\"UserPass\":\"secret\"}}";

    @Test
    public void makeTextShowsAToast() throws Exception {
        expect(run("exec jsConfig makeText [\"hi\"]"), "toast hi");
    }

    @Test
    public void loginKeepsTheUserAndTheDataServer() throws Exception {
        // loginuser and loginhost write the static DataFactory fields that every later data
        // request reads.
        run("exec jsConfig loginuser " + args("{\"UserID\":\"u7\",\"ComID\":\"C1\"}"),
                "exec jsConfig loginhost [\"http://127.0.0.1:8790/\"]");
        assertEquals("u7", DataFactory.LoginUser.getString("UserID"));
        assertEquals("http://127.0.0.1:8790/", DataFactory.HostUrl);
    }

    @Test
    public void runAppAndStartAppOpenInstalledAppsOnly() throws Exception {
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        // Registers another app with a launcher activity in the shadow package manager, so that
        // runApp can resolve it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, launcher);

        expect(run("exec jsConfig runApp [\"com.example.other\"]"),
                "start #Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;component=com.example.other/.Main;");
        // For a package that is not installed, the plugin shows a toast and answers the callback
        // with ERROR.
        List<String> notInstalled = run("exec jsConfig runApp [\"com.example.none\"]");
        expect(notInstalled, "toast 该应用尚未安装！");
        assertTrue(notInstalled.toString(), expect(notInstalled, "result jsConfig").contains(" ERROR "));
        notInstalled = run("exec jsConfig startApp [{\"key\":\"pkg\",\"value\":\"com.example.none\"},"
                + "{\"key\":\"activity\",\"value\":\"com.example.none.Main\"}]");
        expect(notInstalled, "toast 该应用尚未安装！");
        assertTrue(notInstalled.toString(), expect(notInstalled, "result jsConfig").contains(" ERROR "));
        // The failing startApp also starts no intent at all.
        assertTrue(notInstalled.stream().noneMatch(line -> line.startsWith("start")));
        // An installed package with an unknown activity starts nothing either.
        notInstalled = run("exec jsConfig startApp [{\"key\":\"pkg\",\"value\":\"com.example.other\"},"
                + "{\"key\":\"activity\",\"value\":\"com.example.other.Gone\"}]");
        assertTrue(notInstalled.toString(), notInstalled.stream().noneMatch(line -> line.startsWith("start")));
        // An activity of this app named through startApp opens as a screen inside the console.
        expect(run("exec jsConfig startApp [{\"key\":\"pkg\",\"value\":\"com.renlarex.fireyun\"},"
                + "{\"key\":\"activity\",\"value\":\"com.renlarex.fireyun.VideoWifi\"},"
                + "{\"key\":\"devID\",\"value\":\"D1\"}]"), "screen VideoWifi");
    }

    @Test
    public void videoDevicesArmingAndPlaying() throws Exception {
        // Only online devices are reported to the page, so D2, with Online 0, never appears.
        List<String> online = run("exec jsConfig VideoDevice " + args(DEVICES));
        expect(online, "page VideoMsg {action:\"BCF\",data:[{DevID:\"D1\",Status:\"");
        assertTrue(online.toString(), online.stream().noneMatch(line -> line.contains("D2")));
        // The arming answers arrive later, hence the wait after each call; commands 8 and 4 lead
        // to different status values.
        expect(run("exec jsConfig VideoBCF [\"D1\",\"8\"]", "wait 600"),
                "page VideoMsg {action:\"BCF\",data:[{DevID:\"D1\",Status:\"2\"}]}");
        expect(run("exec jsConfig VideoBCF [\"D1\",\"4\"]", "wait 600"),
                "page VideoMsg {action:\"BCF\",data:[{DevID:\"D1\",Status:\"1\"}]}");
        // Malformed JSON gives an error toast instead of loading devices.
        expect(run("exec jsConfig VideoDevice [\"{bad\"]"), "toast 加载设备 异常");
        run("exec jsConfig VideoDevice " + args(DEVICES));
        // VideoPlay takes an index into the device list just loaded, 0 being D1; Back then returns
        // to MainActivity.
        expect(run("exec jsConfig VideoPlay [\"0\"]"), "screen VideoPlay");
        expect(run("back"), "screen MainActivity");
        expect(run("exec jsConfig VideoShow [\"http://127.0.0.1/v.mp4\"]"), "start http://127.0.0.1/v.mp4#Intent;type=video/*;");
    }

    @Test
    public void severalChannelsOpenTheChooserAndTheChosenOnePlays() throws Exception {
        // The video.channels property gives D1 three channels for this test only; finally clears
        // it even when an assertion fails.
        System.setProperty("video.channels", "D1:3");
        try {
            run("exec jsConfig VideoDevice " + args(DEVICES));
            // With several channels, playing first opens a chooser listing them; dialog 1 clicks
            // list item index 1, and the video library's log shows channel 1 being played.
            expect(run("exec jsConfig VideoPlay [\"0\"]"), "dialog 选择播放通道 |  | 1.通道 2.通道 3.通道");
            expect(run("dialog 1"), "screen VideoPlay");
            List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("LibAnxinVideo");
            assertTrue(log.get(log.size() - 1).msg.endsWith("plays D1 chn 1"));
        } finally {
            System.clearProperty("video.channels");
        }
    }

    @Test
    public void videoZonesUsersAndServer() throws Exception {
        run("exec jsConfig VideoDevice " + args(DEVICES));
        // Each zone and user call is answered later, so each one is followed by a wait before its
        // page message is checked.
        expect(run("exec jsConfig VideoUtilAddBack [\"D1\",\"Z9\",\"Door\",\"5\"]", "wait 600"),
                "page VideoMsg {action:\"GetUtil\", devID:\"D1\",data:[{zoneID:\"Z9\",zoneName:\"Door\",zoneDelay:\"5\"");
        expect(run("exec jsConfig VideoUtilDel [\"D1\",\"Z9\"]", "wait 600"), "page VideoMsg {action:\"GetUtil\", devID:\"D1\",data:[]}");
        expect(run("exec jsConfig VideoRegisterUser [\"pw\"]", "wait 600"), "page VideoMsg {action:\"REGISTER\",VideoUserID:\"00000001\"}");
        // The receiver for the register-user reply is registered exactly once, and with the
        // not-exported flag.
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().filter(w -> w.intentFilter.hasAction(BroadcastType.B_RegisterUser_RESP)).map(w -> w.flags).toList());
        expect(run("exec jsConfig VideoGetServer [\"00000001\",\"pw\"]", "wait 600"), "page VideoMsg {action:\"VIDEOSERVER\",VideoServer:\"127.0.0.1\",VideoPort:\"7005\"}");
        // miaodunplay with host, port, device, name and channel opens the RenlarexPlay screen.
        expect(run("exec jsConfig miaodunplay [\"127.0.0.1\",\"6605\",\"B1\",\"Gate\",\"1\"]"), "screen RenlarexPlay");
    }

    @Test
    public void readerConnectsReadsACardAndDisconnects() throws Exception {
        // Plugging in first shows a waiting dialog; until keeps running until the reader reports
        // its link to the page.
        List<String> printed = until("page ReaderMsg {IsConn:1,ReaderConn:'LINK'", "exec jsConfig BluetoothPlug [\"\"]");
        expect(printed, "dialog  | 请启动读卡器并等待接入...");
        // The card's hex bytes reach the page as a list of decimal numbers.
        until("page tag {id:[4,161,178,195]}", "card 04A1B2C3");
        until("page ReaderMsg {IsConn:0,ReaderConn:'',", "exec jsConfig BluetoothPlug [\"EXIT\"]");
        // The card is taken away at the end so the reader holds no card afterwards.
        run("card none");
    }

    @Test
    public void aReaderSwitchedOffIsLostAndReconnectsOnlyWhenOnAgain() throws Exception {
        until("page ReaderMsg {IsConn:1,", "exec jsConfig BluetoothPlug [\"\"]");
        // Switching the reader off reports it lost while keeping the link name, and no reconnect
        // appears during 1.5 s with it off.
        until("page ReaderMsg {IsConn:0,ReaderConn:'LINK',", "reader off");
        assertTrue(run("wait 1500").stream().noneMatch(line -> line.startsWith("page ReaderMsg {IsConn:1")));
        // Only after power returns does it connect again and read cards.
        until("page ReaderMsg {IsConn:1,", "reader on");
        until("page tag {id:[4,161,178,195]}", "card 04A1B2C3");
        until("page ReaderMsg {IsConn:0,ReaderConn:'',", "exec jsConfig BluetoothPlug [\"EXIT\"]");
        run("card none");
    }

    @Test
    public void openMapFindsACompanyWhoseDetailGoesToThePage() throws Exception {
        int port = DataServer.start(0);
        try {
            run("exec jsConfig loginuser " + args("{\"UserID\":\"u1\",\"UserCity\":\"济南\",\"UserZoon\":\"历下区\","
                    + "\"ComID\":\"101\",\"ComType\":\"1\",\"IsCompany\":false}"),
                    "exec jsConfig loginhost [\"http://127.0.0.1:" + port + "/\"]");
            expect(run("exec jsConfig OpenMap [\"\"]", "wait 1000"), "screen BDMapActivity");
            // The same steps a user takes: open the query menu, pick the tab, type a name, search
            // and choose the first hit, with waits for the server answers.
            run("click btnMapQuery", "click winMenuRefresh", "wait 1000", "type QueryComName 泉城", "click btnQueryGo",
                    "wait 1000", "select MapQueryCom 0");
            List<String> printed = run("click winComDetail");
            // The detail button reaches the page as a GOTO event carrying the page request, and
            // the map screen gives way to MainActivity.
            expect(printed, "page GOTO {\"page\":\"boxCompanyShow\", \"param\":{\"ComID\":\"101\"}}");
            expect(printed, "screen MainActivity");
        } finally {
            DataServer.stop();
        }
    }

    @Test
    public void scannedCodesReachThePageOrVideoManager() throws Exception {
        // A scan goes to the page while the scanner was opened by ScanCode, and to the video
        // manager after VideoUtilAdd.
        expect(run("exec jsConfig ScanCode []"), "screen ErcodeScanActivity");
        expect(run("scan HELLO-42"), "page ScanMsg {result:\"HELLO-42\"}");
        run("exec jsConfig ScanCode []");
        // Backing out of the scanner without a scan tells the page nothing.
        assertTrue(run("back").stream().noneMatch(line -> line.startsWith("page")));
        run("exec jsConfig VideoUtilAdd [\"D1\"]");
        expect(run("scan Z-1001"), "page VideoMsg {action:\"BCFUtil\",code:\"Z-1001\"}");
    }

    @Test
    public void appUpdateAsksThenOpensTheInstaller() throws Exception {
        int port = DataServer.start(0);
        try {
            // AppUpdate reads the version file from the stub server and asks first; confirming
            // with ok downloads the package and opens it from a file URI.
            until("dialog ", "exec jsConfig AppUpdate [\"http://127.0.0.1:" + port + "/version.json\"]");
            String install = expect(until("start file:", "dialog ok"), "start file:");
            // substring(6, ...) drops the leading "start " and the #Intent part, leaving the file
            // URI, whose bytes must equal the file the server served.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/www/fireyun.apk")),
                    Files.readAllBytes(Paths.get(URI.create(install.substring(6, install.indexOf('#'))))));
        } finally {
            DataServer.stop();
        }
    }

    @Test
    public void faceCameraPhotoIsTakenAndThePageTold() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // The console's camera writes a photo to the requested output, so the page is told ok with
        // the path and the file is not empty.
        List<String> printed = run("exec jsConfig openFaceCamera " + args(photo.getPath()));
        expect(printed, "start #Intent;action=android.media.action.IMAGE_CAPTURE;");
        expect(printed, "page FaceCamera {ok:true,path:" + org.json.JSONObject.quote(photo.getPath()) + "}");
        assertTrue(photo.length() > 0);
    }
}
