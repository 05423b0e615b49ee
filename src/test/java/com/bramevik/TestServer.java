/*
 * Answers the app's downloads from files on disk. serve writes a body under a temporary root at
 * host plus path, and the server maps each request path back to that file. A URL stream handler
 * factory rewrites every http or https URL to the local server, moving the host into the path.
 */
package com.bramevik;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves test files from a local server on 127.0.0.1 and, from the test's side, points the app's
 * fixed http(s) URLs at it. Robolectric loads test classes again per sandbox, so the server is
 * started once per JVM and its root is kept in a System property.
 */
public final class TestServer {

    /** Makes GET http(s)://host/path answer with body. */
    public static void serve(String host, String path, byte[] body) throws Exception {
        start();
        File file = new File(System.getProperty("test.server.root"), host + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    /** Like serve, but the connection drops after body is sent, before the response ends. */
    public static void serveCut(String host, String path, byte[] body) throws Exception {
        serve(host, path, body);
        // An empty marker file next to the body tells the server to break off this path.
        serve(host, path + ".cut", new byte[0]);
    }

    private static synchronized void start() throws Exception {
        // URL.setURLStreamHandlerFactory can be set only once per JVM, so an already recorded root
        // means the server and handler are in place.
        if (System.getProperty("test.server.root") != null) return;
        final Path root = Files.createTempDirectory("served");
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root.toFile(), exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // For a cut path, length 0 selects chunked transfer. The exception then ends the
            // exchange without the closing chunk, so the client sees a truncated body.
            if (new File(file.getPath() + ".cut").isFile()) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body);
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            // A missing file answers 404, and -1 declares an empty response.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built before the factory is installed, so it keeps the default http handler. URLs
        // resolved against it reuse that handler, which keeps the rewritten connection from
        // passing through the factory again.
        final URL local = new URL("http", "127.0.0.1", server.getAddress().getPort(), "/");
        // Other protocols get null and so fall back to their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // A request for path /p on host h becomes /h/p on the local server, which is the
                // file serve wrote. https is answered over plain http.
                return new URL(local, "/" + u.getHost() + u.getPath()).openConnection();
            }
        } : null);
        System.setProperty("test.server.root", root.toString());
    }
}
