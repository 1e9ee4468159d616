package com.sysaria.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server (ad services are not rebuilt): an HTTP server on this machine that
 * answers action=showAd with one ad record in the ||| layout that TrinitADSystem reads, and keeps
 * the queries of the action=clickAd requests it gets.
 */
public class AdServer {

    public final List<String> clicks = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    /**
     * A null page makes the server answer with nothing, as when it has no ad; a null adId makes it
     * answer with the page alone, as an error text.
     */
    public AdServer(String page, String adId, String appUrl, String secureKey) throws IOException {
        final String record = page == null ? "" : adId == null ? page
                : String.join("|||", "ad", page, "adId", adId, "appUrl", appUrl, "securekey", secureKey);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", (HttpExchange exchange) -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = new byte[0];
            if (query != null && query.startsWith("action=showAd")) {
                body = record.getBytes(StandardCharsets.UTF_8);
            } else if (query != null && query.startsWith("action=clickAd")) {
                this.clicks.add(query);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        this.server.start();
    }

    /**
     * The address to hand to TrinitADSystem.initData.
     */
    public String url() {
        InetSocketAddress address = this.server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/ad";
    }

    public void stop() {
        this.server.stop(0);
    }
}
