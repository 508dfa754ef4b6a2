// Stand-in for the wider system's back-end server that receives the messages Worker forwards
// (the real one can't be had here). Run: java stubs/BackendServer.java
// Listens on localhost and the port of url in kafka_consumer.properties (8080), prints each
// request's method, path and body, and answers 200.
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class BackendServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Back-end stand-in listening on http://localhost:8080/");
	}
}
