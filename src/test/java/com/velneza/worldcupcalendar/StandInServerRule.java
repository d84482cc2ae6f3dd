package com.velneza.worldcupcalendar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import stubserver.StandInServer;

/**
 * Starts the stand-in server (once per JVM), records the requests it receives during a test,
 * lets a test serve its own data or take the server down, and puts both back afterwards.
 */
public class StandInServerRule extends ExternalResource {

    /** One request as the server saw it. */
    public static class Request {
        public final String method, path, query;
        public final Map<String, String> form;

        @SuppressWarnings("unchecked")
        Request(Object[] p) {
            method = (String) p[0];
            path = (String) p[1];
            query = (String) p[2];
            form = (Map<String, String>) p[3];
        }
    }

    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final java.util.logging.Handler recorder = new java.util.logging.Handler() {
        @Override
        public void publish(LogRecord record) {
            requests.add(new Request(record.getParameters()));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private String data;

    @Override
    protected void before() {
        data = System.getProperty("stubserver.data");
        StandInServer.ensureStarted();
        Logger.getLogger("stubserver").addHandler(recorder);
    }

    @Override
    protected void after() {
        // Requests that this test's screens still have on their way arrive now, not in the next
        // test: wait until 300 ms pass without one (at most 3 s).
        for (int i = 0, seen = -1; i < 10 && seen != requests.size(); i++) {
            seen = requests.size();
            pause(300);
        }
        Logger.getLogger("stubserver").removeHandler(recorder);
        System.setProperty("stubserver.data", data);
        System.clearProperty("stubserver.down");
    }

    /** The requests so far whose path ends with the given name. */
    public List<Request> requests(String name) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) if (r.path.endsWith(name)) found.add(r);
        return found;
    }

    /** From now on the server answers from a copy of its data with one file replaced. */
    public void serve(String file, String content) throws IOException {
        Path dir = Files.createTempDirectory("stubdata");
        try (java.util.stream.Stream<Path> files = Files.list(Paths.get(System.getProperty("stubserver.data")))) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dir.resolve(f.getFileName()));
        }
        Files.write(dir.resolve(file), content.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", dir.toString());
    }

    /** From now on connections to the server are closed with no answer. */
    public void down() {
        System.setProperty("stubserver.down", "true");
    }

    /** Runs the main looper until the condition holds (network callbacks come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in 20 s");
            pause(50);
        }
    }

    /** Waits, with the main looper stopped, until the key's value changes and 300 ms more. */
    public static void changedOffTheMainLooper(SharedPreferences my, String key, String old) {
        for (int i = 0; i < 400 && my.getString(key, "").equals(old); i++) pause(50);
        pause(300);
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
