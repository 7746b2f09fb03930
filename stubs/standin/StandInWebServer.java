// Stand-in web server for the forecast (opendata.cwb.gov.tw) and config (localhost) hosts:
// serves the files under a folder over HTTPS, request path -> file, query string ignored.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInWebServer {

    public static HttpsServer start(int port, String folder, String keyStore, String password) throws Exception {
        char[] pw = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        Path root = Paths.get(folder).toAbsolutePath().normalize();
        server.createContext("/", x -> {
            Path file = root.resolve(x.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not Found".getBytes(StandardCharsets.UTF_8);
            String name = file.toString();
            x.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : (name.endsWith(".html") || !found ? "text/html" : "application/json") + "; charset=utf-8");
            x.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Arguments: [port [folder [keyStore [password]]]], defaults 443 stubs/www target/standin.p12 standin. */
    public static void main(String[] args) throws Exception {
        String[] a = {"443", "stubs/www", "target/standin.p12", "standin"};
        System.arraycopy(args, 0, a, 0, Math.min(args.length, 4));
        start(Integer.parseInt(a[0]), a[1], a[2], a[3]);
        System.out.println("Stand-in web server on https://localhost:" + a[0] + "/ serving " + a[1]);
    }
}
