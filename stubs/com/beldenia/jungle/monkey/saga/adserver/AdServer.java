// Stand-in for the house-ad server, which cannot be had here: a small HTTP server that answers
// showad2.jsp from the data file showad2.txt in its folder (icon ads, full ads and settings,
// separated by ****), serves adicons/<file>.png from that folder, and records each adclick.jsp.
// The game's URLs keep their host; point the JVM's http.proxyHost/http.proxyPort at this server.
package com.beldenia.jungle.monkey.saga.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
    /** The query of each adclick.jsp received, in order. */
    public final List<String> clicks = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private final File folder;

    public AdServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/showad2.jsp", exchange -> send(exchange, new File(folder, "showad2.txt")));
        server.createContext("/adicons/", exchange ->
                send(exchange, new File(new File(folder, "adicons"), new File(exchange.getRequestURI().getPath()).getName())));
        server.createContext("/adclick.jsp", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            clicks.add(query);
            System.out.println("adclick " + query);
            reply(exchange, 200, "ok".getBytes("UTF-8"));
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the port (default 8080) and the data folder (default stubs/adserver). */
    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/adserver"));
        System.out.println("ad server on 127.0.0.1:" + server.port() + " serving " + server.folder);
    }
}
