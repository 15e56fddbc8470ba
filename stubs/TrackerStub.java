package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two servers that the app calls and that can't be had here: weather.example, whose network check
 * needs a 200 answer, and the bug tracker on server.example. One HTTPS server on loopback serves both names at
 * /tools/network/SRC/, with the certificate from -Djavax.net.ssl.keyStore and -Djavax.net.ssl.keyStorePassword.
 * A POST with tag=bugtracker is stored as one line of its form fields, as sent, in the reports file.
 * Run it by itself: java -Djavax.net.ssl.keyStore=stubs/stub.p12 -Djavax.net.ssl.keyStorePassword=stubpass
 * stubs/TrackerStub.java 443 reports.txt
 */
public final class TrackerStub {
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpsServer start(int port, Path reports) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.keyStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/tools/network/SRC/", exchange -> {
            byte[] answer = new byte[0];
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = report(new String(exchange.getRequestBody().readAllBytes(), UTF_8), reports).getBytes(UTF_8);
            }
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Stores a bug report and answers the JSON that the app reads: "error" 0 when stored, else 1. */
    private static String report(String form, Path reports) {
        if (!Arrays.asList(form.split("&")).contains("tag=bugtracker")) {
            return "{\"success\": 0, \"error\": 1, \"error_msg\": \"unknown tag\"}";
        }
        try {
            Files.writeString(reports, form + "\n", UTF_8, CREATE, APPEND);
            return "{\"success\": 1, \"error\": 0}";
        } catch (IOException e) {
            return "{\"success\": 0, \"error\": 1, \"error_msg\": \"report not stored\"}";
        }
    }
}
