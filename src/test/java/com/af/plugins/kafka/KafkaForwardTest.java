/*
 * Starts the consumer, serves HTTP on port 8080 in-process, and produces two messages to topic1.
 * It checks that only the JSON one is POSTed, to a path named after the topic, and that each
 * consumer group reaches its expected member count. It also checks that nothing is posted twice.
 */
package com.af.plugins.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.GroupListing;
import org.junit.jupiter.api.Test;

import com.af.plugins.kafka.kafka_consumer.ConsumerMain;
import com.af.plugins.kafka.kafka_producer.HandlerProducer1;
import com.sun.net.httpserver.HttpServer;

// Needs the Kafka broker of stubs/kafka-broker.sh on localhost:9092
public class KafkaForwardTest {

	@Test
	public void producedJsonIsPostedToUrlPlusTopic() throws Exception {
		// Each request is stored as "method path body" so the test thread can wait on it with a
		// timeout.
		BlockingQueue<String> posts = new LinkedBlockingQueue<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			ConsumerMain.main(new String[0]);
			// 不是 JSON 的消息被消费但不转发; 同一分区内排在 JSON 消息之前
			new HandlerProducer1("topic1", 1, "not json").run();
			new HandlerProducer1("topic1", 1, "{\"id\":1}").run();
			// The long timeout gives the consumers time to join and receive partitions before the
			// message is read.
			String post = posts.poll(90, TimeUnit.SECONDS);
			assertNotNull(post, "nothing was posted");
			assertEquals("POST /topic1 {\"id\":1}", post);
			// 一个 topic 的消费线程同在一组 (组名即 topic), 分担分区, 每条消息只转发一次
			Map<String, Integer> expected = Map.of("topic1", 2, "topic2", 1);
			Map<String, Integer> members = new HashMap<>();
			try (Admin admin = Admin.create(Map.of("bootstrap.servers", "localhost:9092"))) {
				// Polls once a second, up to 30 times, until the member counts match, since groups
				// may still be rebalancing.
				for (int i = 0; i < 30 && !members.equals(expected); i++) {
					Thread.sleep(1000);
					List<String> groups = admin.listGroups().all().get().stream().map(GroupListing::groupId).toList();
					admin.describeConsumerGroups(groups).all().get()
							.forEach((group, description) -> members.put(group, description.members().size()));
				}
			}
			assertEquals(expected, members);
			Thread.sleep(2000);
			// After a pause the queue must be empty: the non-JSON message produced no request, and
			// the JSON one was not forwarded again.
			assertEquals(List.of(), List.copyOf(posts));
		} finally {
			// Stopped in finally so port 8080 is released even when an assertion fails.
			server.stop(0);
		}
	}

}
