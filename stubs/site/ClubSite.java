/*
 * Stand-in for the club's web site (partyguide.example, www.partyguide.example, www.club.example):
 * it serves the files of a folder by their path, whatever the host, and records the form field
 * Token of each POST to registertokens.php over HTTPS. The app reaches it as its HTTP and HTTPS proxy
 * (http.proxyHost, http.proxyPort, https.proxyHost, https.proxyPort): plain requests go to an HTTP
 * server, CONNECT tunnels to an HTTPS server whose certificate for www.partyguide.example is made
 * once with the JDK's keytool in KEY_STORE, which clients trust as their trust store.
 * Start it with: java stubs/site/ClubSite.java [folder] [port]
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ClubSite {
    public static final int PORT = 8642;
    public static final Path KEY_STORE = Paths.get("target", "club-site.p12");
    public static final String KEY_STORE_PASSWORD = "club-site";
    public final List<String> tokens = new CopyOnWriteArrayList<String>();
    /** The port that the app reaches as its proxy. */
    public final ServerSocket proxy;
    private final HttpServer server;
    private final HttpsServer secure;

    public ClubSite(final Path folder, int port) throws IOException, GeneralSecurityException {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Dropping the leading slash resolves the path under folder; "/" names the folder
                // itself, not a regular file, so it gets 404.
                Path file = folder.resolve(path.substring(1));
                byte[] body = new byte[0];
                int status = 200;
                // Tokens are taken only over HTTPS, through a CONNECT tunnel; the same POST in
                // plain HTTP goes to the file lookup.
                if (exchange.getRequestMethod().equals("POST") && path.endsWith("/registertokens.php") && exchange instanceof HttpsExchange) {
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    for (String field : form.split("&")) {
                        if (field.startsWith("Token=")) {
                            // substring(6) skips "Token="; the form a=1&Token=x%2By records x+y.
                            tokens.add(URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8));
                            System.out.println("ClubSite: token " + tokens.get(tokens.size() - 1));
                        }
                    }
                } else if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else {
                    status = 404;
                }
                // A length of -1 sends no body, as for 404s and token posts.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", handler);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        secure.createContext("/", handler);
        secure.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    relay(proxy.accept());
                } catch (IOException closed) {
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The key and certificate of www.partyguide.example, made in KEY_STORE the first time. */
    private static synchronized SSLContext sslContext() throws IOException, GeneralSecurityException {
        if (!Files.exists(KEY_STORE)) {
            Files.createDirectories(KEY_STORE.getParent());
            try {
                new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", KEY_STORE.toString(), "-storetype", "PKCS12", "-storepass", KEY_STORE_PASSWORD,
                        "-alias", "site", "-keyalg", "EC", "-dname", "CN=www.partyguide.example",
                        "-ext", "SAN=dns:www.partyguide.example", "-validity", "3650").inheritIO().start().waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Hands a proxy connection on: a CONNECT tunnel to the HTTPS server, any other request to the HTTP server. */
    private void relay(final Socket client) {
        Thread thread = new Thread(() -> {
            try (Socket from = client) {
                InputStream in = from.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                // Reads byte by byte up to the blank line so no bytes past the head are taken; a
                // client that closes first is dropped.
                while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    head.write(b);
                }
                boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
                try (Socket to = new Socket("localhost", (connect ? secure : server).getAddress().getPort())) {
                    if (connect) {
                        // The CONNECT head is answered here and not forwarded; the TLS bytes that
                        // follow go straight to the HTTPS server.
                        from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    } else {
                        to.getOutputStream().write(head.toByteArray());
                    }
                    Thread upstream = new Thread(() -> {
                        try {
                            in.transferTo(to.getOutputStream());
                            // Half-closing ends the request while the answer still flows back.
                            to.shutdownOutput();
                        } catch (IOException closed) {
                        }
                    });
                    upstream.setDaemon(true);
                    upstream.start();
                    to.getInputStream().transferTo(from.getOutputStream());
                }
            } catch (IOException closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
        secure.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/site/www");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        new ClubSite(folder, port);
        System.out.println("ClubSite: serving " + folder + " on localhost:" + port);
    }
}
