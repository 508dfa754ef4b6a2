/*
 * Wraps one Kafka consumer subscribed to a single topic and hands each polled record to a fixed
 * thread pool that runs a Worker for it. The constructor builds the consumer and sets the static
 * url; execute then polls forever on the calling thread, and shutdown closes the consumer and the
 * pool.
 */
package com.af.plugins.kafka.kafka_consumer;

import java.time.Duration;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;

public class ConsumerHandler {

	private final KafkaConsumer<String, String> consumer;
	private ExecutorService executors;
	/**
	 * Static, so every handler in the JVM reads the value set by the most recently constructed
	 * one.
	 */
	private static String url;

	ConsumerHandler(String groupId, String topic, Properties prop) {
		// Cloning keeps the removals below from altering the caller's Properties; the three custom
		// keys are stripped so the rest configures KafkaConsumer.
		prop = (Properties) prop.clone();
		url = prop.get("url").toString();
		System.err.println(url);
		prop.put("group.id", groupId);
		prop.remove("url");
		prop.remove("topicPartitionNum");
		prop.remove("workerNum");
		consumer = new KafkaConsumer<>(prop);
		consumer.subscribe(Collections.singletonList(topic)/* 可订阅多个 */ );
	}

	void execute(int workerNum) {
		// workerNum threads plus room for 10 queued tasks; when both are full, CallerRunsPolicy
		// runs the Worker on the polling thread, which pauses polling until it finishes.
		executors = new ThreadPoolExecutor(workerNum, workerNum, 0L, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<>(10), new ThreadPoolExecutor.CallerRunsPolicy());

		while (true) {
			// 消费者
			ConsumerRecords<String, String> records = consumer.poll(Duration.ZERO);
			for (ConsumerRecord<String, String> record : records) {
				// 将请求推到线程池
				executors.submit(new Worker(record, url));
			}
		}
	}

	public void shutdown() {
		if (consumer != null) {
			consumer.close();
		}
		if (executors != null) {
			executors.shutdown();
		}
	}
}
