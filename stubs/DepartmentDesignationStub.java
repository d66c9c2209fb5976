/*
 * Stand-in for the Department and Designation services, the other servers that the employee
 * service's Feign clients call. It is not those services: it only answers
 * GET /department/{prefix}/{year}/{number} and GET /designation/{prefix}/{year}/{number}
 * from stubs/department-designation.properties, and 404 for an id the file does not hold.
 * Start it from the repository root with: java stubs/DepartmentDesignationStub.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class DepartmentDesignationStub {

    public static void main(String[] args) throws IOException {
        Properties names = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("stubs", "department-designation.properties"))) {
            names.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8081), 0);
        server.createContext("/department/", exchange -> answer(exchange, "department", names));
        server.createContext("/designation/", exchange -> answer(exchange, "designation", names));
        server.start();
        System.out.println("Department and Designation stand-in listening on port 8081");
    }

    // Keys in the data file are the request paths without the leading slash, e.g. department/DEPT/2026/001.
    private static void answer(HttpExchange exchange, String kind, Properties names) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        String name = names.getProperty(key);
        String id = key.substring(kind.length() + 1);
        byte[] body = name == null ? ("No " + kind + " " + id).getBytes(StandardCharsets.UTF_8)
                : ("{\"" + kind + "Id\":\"" + json(id) + "\",\"" + kind + "Name\":\"" + json(name) + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", name == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(name == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
