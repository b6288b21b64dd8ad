/*
 * Stand-in for the app's backend, the SOAP web service behind its service.php URLs and its
 * registration server, which can't be had here. A small working server on 127.0.0.1 that keeps
 * users, posts, pictures and device ids in memory and answers each method the app calls with
 * the JSON string its parser reads, over HTTPS with a certificate made for the app's hosts by
 * the JDK's keytool. The app's URLs stay as they are: useAsProxy() points the JVM's HTTPS at this
 * server's tunnel and has it trust that certificate.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs an in-memory HTTPS server plus a plain socket listener. For each connection, the listener
 * reads a request head up to the blank line, replies that the connection is established, and then
 * copies bytes both ways to the HTTPS server, whatever host the head named. The HTTPS handler
 * answers a GET with the stored picture at that path. It treats a form-encoded POST as a request
 * to drop the device ids equal to its regId values. Any other request is parsed as a SOAP
 * envelope, taking the body's first element as the method and that element's child elements as
 * named parameters. Each method reads or changes the shared user, post and device collections and
 * returns a status object. That object is escaped into the return element of a matching Response
 * envelope, and any exception becomes a 500 carrying the exception text. User and post ids are
 * one-based list positions, which getPost relies on to look up each post's author. The TLS context
 * is built once and shared by every instance.
 */
public class SoapBackend {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public final List<Map<String, String>> users = new ArrayList<>();
    public final List<Map<String, String>> posts = new ArrayList<>();
    /** Device ids by IMEI. */
    public final Map<String, String> devices = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private static SSLContext tls;
    private final HttpsServer server;
    private final ServerSocket proxy;

    public SoapBackend() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    /** Sends the JVM's HTTPS, whatever its host, through this server's tunnel, trusting its certificate. */
    public SoapBackend useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public void stop() throws IOException {
        server.stop(0);
        proxy.close();
    }

    /** A key and certificate for the app's hosts, made once, trusted by itself alone. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("backend", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
                    "-storepass", "backend", "-alias", "backend", "-keyalg", "EC", "-dname", "CN=backend",
                    "-ext", "SAN=dns:portal.example,dns:party-portal.example", "-validity", "2")
                    .start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "backend".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        }
        return tls;
    }

    private void accept() {
        try {
            while (true) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            }
        } catch (IOException closed) {
            // stop() closed the proxy
        }
    }

    /** Answers the client's CONNECT, then passes bytes both ways between it and the HTTPS server. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            String head = "";
            while (!head.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head += (char) b;
            }
            Socket target = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(target, client));
            pipe(client, target);
        } catch (IOException e) {
            // the client or the server left before the tunnel opened
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ended) {
            // either side closed: the tunnel is done
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (exchange.getRequestMethod().equals("GET")) {
                byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
                send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                unregister(new String(request, StandardCharsets.UTF_8));
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                soap(exchange, request);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void soap(HttpExchange exchange, byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node body = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        Element call = element(body.getFirstChild());
        Map<String, String> params = new HashMap<>();
        for (Element e = element(call.getFirstChild()); e != null; e = element(e.getNextSibling())) {
            params.put(e.getLocalName(), e.getTextContent());
        }
        String method = call.getLocalName();
        JSONObject answer;
        switch (method) {
            case "RegUser": answer = regUser(params); break;
            case "SignIn": answer = signIn(params); break;
            case "GetPost": answer = getPost(); break;
            case "SetPost": answer = setPost(params); break;
            case "RegisterDeviceId": answer = registerDevice(params); break;
            default: throw new IllegalArgumentException("no method " + method);
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\"><soap:Body><ns1:" + method + "Response xmlns:ns1=\"" + call.getNamespaceURI()
                + "\"><return>" + answer.toString().replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;") + "</return></ns1:" + method + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject regUser(Map<String, String> p) throws Exception {
        for (Map<String, String> user : users) {
            if (user.get("email").equalsIgnoreCase(p.get("email"))) {
                return status("fail", "Email already registered");
            }
        }
        Map<String, String> user = new HashMap<>(p);
        String id = String.valueOf(users.size() + 1);
        user.put("id_user", id);
        user.put("image", "");
        if (!p.getOrDefault("img", "").isEmpty()) {
            user.put("image", "uploads/" + id + ".jpg");
            files.put(user.get("image"), Base64.getMimeDecoder().decode(p.get("img")));
        }
        users.add(user);
        return status("ok", "Registered successfully").put("id_user", id).put("image", user.get("image"));
    }

    private JSONObject signIn(Map<String, String> p) throws Exception {
        for (Map<String, String> u : users) {
            if (u.get("email").equalsIgnoreCase(p.get("email")) && u.get("pass").equals(p.get("pass"))) {
                return status("ok", "Welcome " + u.get("fullname")).put("id_user", u.get("id_user"))
                        .put("full_name", u.get("fullname")).put("education", u.get("edu"))
                        .put("bgroup", u.get("bgroup")).put("othername", u.get("othername"))
                        .put("dob", u.get("dob")).put("email", u.get("email"))
                        .put("business", u.get("business")).put("mobile", u.get("mob"))
                        .put("prabhagkramank", u.get("wardno")).put("karyakarta", u.get("karyakarta"))
                        .put("matdar", u.get("matdar")).put("address", u.get("address"))
                        .put("whtsapp_no", u.get("wappno")).put("image", u.get("image"));
            }
        }
        return status("fail", "Wrong email or password");
    }

    private JSONObject getPost() throws Exception {
        JSONArray list = new JSONArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, String> post = posts.get(i);
            Map<String, String> author = users.get(Integer.parseInt(post.get("id_user")) - 1);
            list.put(new JSONObject(post).put("full_name", author.get("fullname"))
                    .put("image", author.get("image")).put("islike", "No"));
        }
        return status("ok", "Posts").put("posts", list);
    }

    private JSONObject setPost(Map<String, String> p) throws Exception {
        String userId = p.getOrDefault("r_id", "");
        if (!userId.matches("[1-9][0-9]*") || Integer.parseInt(userId) > users.size()) {
            return status("fail", "Unknown user");
        }
        Map<String, String> post = new HashMap<>();
        post.put("post_id", String.valueOf(posts.size() + 1));
        post.put("id_user", userId);
        post.put("post_title", p.get("topic"));
        post.put("post_text", p.get("content"));
        post.put("since", new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date()));
        posts.add(post);
        return status("ok", "Post submitted");
    }

    private JSONObject registerDevice(Map<String, String> p) throws Exception {
        devices.put(p.get("imei"), p.get("deviceid"));
        return status("ok", "Device registered");
    }

    private void unregister(String form) throws Exception {
        for (String pair : form.split("&")) {
            if (pair.startsWith("regId=")) {
                devices.values().remove(URLDecoder.decode(pair.substring(6), "UTF-8"));
            }
        }
    }

    private static JSONObject status(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** The first element at or after n among its siblings, or null. */
    private static Element element(Node n) {
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
