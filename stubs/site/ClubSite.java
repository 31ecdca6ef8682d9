/*
 * Stand-in for the club's web site (partyguide.example, www.partyguide.example, www.club.example):
 * it serves the files of a folder by their path, whatever the host, and records the form field
 * Token of each POST to registertokens.php. The app reaches it as its HTTP proxy (http.proxyHost,
 * http.proxyPort). Start it with: java stubs/site/ClubSite.java [folder] [port]
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClubSite {
    public static final int PORT = 8642;
    public final List<String> tokens = new CopyOnWriteArrayList<String>();
    public final HttpServer server;

    public ClubSite(final Path folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Path file = folder.resolve(path.substring(1));
                byte[] body = new byte[0];
                int status = 200;
                if (exchange.getRequestMethod().equals("POST") && path.endsWith("/registertokens.php")) {
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    for (String field : form.split("&")) {
                        if (field.startsWith("Token=")) {
                            tokens.add(URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8));
                            System.out.println("ClubSite: token " + tokens.get(tokens.size() - 1));
                        }
                    }
                } else if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else {
                    status = 404;
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/site/www");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        new ClubSite(folder, port);
        System.out.println("ClubSite: serving " + folder + " on localhost:" + port);
    }
}
