package testing;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the backend stand-in (stubs/backend/server.py) on a free local port and points the app at
 * it through its setting (system property app.api.url), as the README's start command does.
 */
public final class Backend implements AutoCloseable {
    private final Process process;
    public final String url;

    private Backend(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    public static Backend start(String... extraArgs) throws Exception {
        File portFile = File.createTempFile("backend", ".port");
        portFile.delete();
        String[] base = {"python3", "stubs/backend/server.py", "--port", "0", "--port-file", portFile.getPath()};
        String[] command = new String[base.length + extraArgs.length];
        System.arraycopy(base, 0, command, 0, base.length);
        System.arraycopy(extraArgs, 0, command, base.length, extraArgs.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 1200 && (!portFile.exists() || portFile.length() == 0); i++) Thread.sleep(50);
        String port = new String(Files.readAllBytes(portFile.toPath()), StandardCharsets.UTF_8).trim();
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty("app.api.url", url);
        Backend backend = new Backend(process, url);
        // The live-vehicle MQTT broker of stubs/backend/routes_maps.py (ApiEnvironment.getBrokerUri()).
        System.setProperty("app.mqtt.url", backend.call("GET", "/_admin/maps/broker", null)
                .replaceAll("(?s).*\"uri\": *\"([^\"]*)\".*", "$1"));
        // The time server (SNTP) of stubs/backend/routes_wallet.py that the app's server time asks (io.tempo stand-in).
        System.setProperty("app.ntp.server", backend.call("GET", "/_admin/wallet/ntp", null)
                .replaceAll("(?s).*\"server\": *\"([^\"]*)\".*", "$1"));
        return backend;
    }

    /** GET or POST (when body is not null) on the stand-in, returning the answer's text. */
    public String call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path.replaceFirst("^/", "")).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        process.destroy();
        System.clearProperty("app.api.url");
        System.clearProperty("app.mqtt.url");
        System.clearProperty("app.ntp.server");
    }
}
