/*
 * Stand-in for the VPN provider's API server, on loopback. Sign-in accepts any non-empty email and
 * password. Service details and max connections are the provider's billing and are not rebuilt:
 * every user is unpaid (no active service) unless an entry is put into `services`, which nothing in
 * this server does. The server list is answered from stubs/api/servers.json and the flag images
 * from stubs/api/flags. Every answer carries "sc", the MD5 of the salt and the app's key, as the
 * app checks it.
 * Run: java -cp target/classes:<gson jar> stubs.api.ApiServer [port]
 */
package stubs.api;

import app.vpn.core.data.helper.AppConstants;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    public static class Service {
        public String username, password, nextduedate, name;
        public int active, max;
    }

    /** Users with an active service, by email; empty: the stand-in answers unpaid. */
    public final Map<String, Service> services = new ConcurrentHashMap<>();
    public final HttpServer server;
    public final File data;

    public ApiServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/servicedetails", exchange -> answer(exchange, serviceDetails(form(exchange))));
        server.createContext("/maxconnections", exchange -> answer(exchange, maxConnections(form(exchange))));
        server.createContext("/servers", exchange -> answer(exchange, servers()));
        server.createContext("/flags/", this::flag);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static String signature() throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(("YOUR_SECRET_SALT" + AppConstants.key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public JsonObject result(boolean success, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", success ? "success" : "error");
        answer.addProperty("message", message);
        answer.addProperty("sc", signature());
        return answer;
    }

    public JsonObject login(Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", ""), password = form.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) return result(false, "Email or Password Invalid");
        JsonObject answer = result(true, "Login successful");
        answer.addProperty("userid", Math.abs(email.hashCode()));
        answer.addProperty("twoFactorEnabled", false);
        return answer;
    }

    public JsonObject serviceDetails(Map<String, String> form) throws IOException {
        Service service = services.get(form.getOrDefault("username", ""));
        if (service == null) return result(false, "No active service found");
        JsonObject answer = result(true, "Service found"), details = new JsonObject();
        details.addProperty("username", service.username);
        details.addProperty("password", service.password);
        details.addProperty("nextduedate", service.nextduedate);
        details.addProperty("name", service.name);
        answer.add("data", details);
        return answer;
    }

    public JsonObject maxConnections(Map<String, String> form) throws IOException {
        Service service = services.get(form.getOrDefault("username", ""));
        if (service == null) return result(false, "No active service found");
        JsonObject answer = result(true, "Connections found"), counts = new JsonObject();
        counts.addProperty("active", String.valueOf(service.active));
        counts.addProperty("max", String.valueOf(service.max));
        answer.add("data", counts);
        return answer;
    }

    /** The data file, its flags' addresses pointed at this server. */
    public JsonObject servers() throws IOException {
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(new File(data, "servers.json").toPath()), StandardCharsets.UTF_8);
        JsonObject answer = result(true, "Servers found");
        answer.add("data", JsonParser.parseString(text.replace("{base}", base)));
        return answer;
    }

    public void flag(HttpExchange exchange) throws IOException {
        File file = new File(new File(data, "flags"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, Files.readAllBytes(file.toPath()));
    }

    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    public static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new ApiServer(port, new File("stubs/api")).start();
        System.out.println("API stand-in listening on http://localhost:" + port + "/");
    }
}
