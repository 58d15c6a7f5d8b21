package com.jk.jkbd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests need of the machine around the app: the stub API server on the port that the
 * app's API_BASE_URL names, and a main looper that runs while replies come in.
 */
public final class Host {
    public static final int PORT = 18765;
    private static Process server;
    private static List<String> serverArgs;

    private Host() {
    }

    /**
     * Makes sure the stub server runs with these options, starting or restarting it as needed.
     */
    public static synchronized void server(String... args) throws Exception {
        List<String> wanted = Arrays.asList(args);
        if (server != null && server.isAlive() && wanted.equals(serverArgs))
            return;
        if (server != null) {
            server.destroy();
            server.waitFor();
        } else if (portOpen() && wanted.isEmpty()) {
            return; // started by hand beside the tests
        }
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/server/StubServer.java", "--port", String.valueOf(PORT)));
        command.addAll(wanted);
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        serverArgs = wanted;
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println(line);
        }
        if (line == null)
            throw new IllegalStateException("stub server did not start");
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
    }

    /**
     * Stops the stub server, so that requests fail as they do with no network.
     */
    public static synchronized void stop() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private static boolean portOpen() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper until the condition holds, while the request threads talk to the server.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The request and reply lines the app's request log (ShowJson) wrote, one per line.
     */
    public static String wire() {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp--"))
            lines.append(item.msg).append('\n');
        return lines.toString();
    }

    /**
     * Waits until the reply to a request for this path has come in and been handed to the screen,
     * for checks that a reply changed nothing.
     */
    public static void awaitReply(String path) {
        waitFor(() -> ShadowLog.getLogsForTag("OkHttp--").stream().anyMatch(l -> l.msg.startsWith("<-- ") && l.msg.contains(path)));
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Scrolls to the row at this position and taps it once the list has laid it out.
     */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> {
            pass(16);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Lets posted delays (such as the 300 ms before the next question) pass.
     */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
