package com.renlarex.fireyun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;

/** Tests that drive the app from the page console, and the waiting that all tests share. */
public abstract class PageTestBase {
    protected PageConsole console;

    @Before
    public void startApp() throws Exception {
        console = new PageConsole(new PrintStream(OutputStream.nullOutputStream()));
        console.start();
    }

    protected List<String> run(String... lines) throws Exception {
        List<String> printed = new ArrayList<>();
        for (String line : lines) {
            printed.addAll(console.command(line));
        }
        return printed;
    }

    /** Runs the lines, then lets time pass until a printed line starts with start (10 s at most). */
    protected List<String> until(String start, String... lines) throws Exception {
        List<String> printed = run(lines);
        for (int i = 0; i < 100 && printed.stream().noneMatch(line -> line.startsWith(start)); i++) {
            printed.addAll(console.command("wait 100"));
        }
        expect(printed, start);
        return printed;
    }

    protected static String args(String... values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array.toString();
    }

    /** Asserts that a printed line starts with the given text, and returns the first such line. */
    protected static String expect(List<String> printed, String start) {
        String found = printed.stream().filter(line -> line.startsWith(start)).findFirst().orElse(null);
        assertTrue(start + " not in " + printed, found != null);
        return found;
    }

    /** Runs the main looper while the app's threads work, until the condition holds (ms at most). */
    public static void await(BooleanSupplier condition, long ms) {
        for (long waited = 0; waited < ms && !condition.getAsBoolean(); waited += 25) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
