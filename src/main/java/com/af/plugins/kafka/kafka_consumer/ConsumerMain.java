/*
 * Starts consumers from the classpath file kafka_consumer.properties. topicPartitionNum holds
 * topic,count entries separated by ';', and each entry launches count threads. Each thread builds
 * its own ConsumerHandler and runs it with workerNum pool threads; the topic name doubles as the
 * consumer group id.
 */
package com.af.plugins.kafka.kafka_consumer;

import java.util.Properties;

public class ConsumerMain {
	public static void main(String[] args) throws Exception {
		Properties prop = new Properties();
		prop.load(ConsumerMain.class.getResourceAsStream("/kafka_consumer.properties"));
		System.err.println(prop.toString());
		// Both topicPartitionNum and workerNum must be present; a missing key gives a
		// NullPointerException from toString.
		String topicPartitionNum = prop.get("topicPartitionNum").toString();
		final int workerNum = Integer.parseInt(prop.get("workerNum").toString());
		// E.g. "orders,3;bills,2" starts five threads, while a value with no ';' such as
		// "orders,3" takes the else branch and starts three.
		if (topicPartitionNum.contains(";")) {
			final String[] topicAttribute = topicPartitionNum.split(";");
			for (final String topicAttributeEntrys : topicAttribute) {
				final String[] topicAttributeEntry = topicAttributeEntrys.split(",");
				for (int i = 0; i < Integer.parseInt(topicAttributeEntry[1]); i++) {
					final String groupid = topicAttributeEntry[0];
					new Thread(new Runnable() {
						@Override
						public void run() {
							// One handler per thread keeps each KafkaConsumer on a single thread,
							// as the Kafka client requires; execute never returns, so this thread
							// runs as long as the process.
							ConsumerHandler consumers = new ConsumerHandler(groupid, topicAttributeEntry[0], prop);
							consumers.execute(workerNum);
						}
					}).start();
				}
			}
		} else {
			final String[] topicAttribute = topicPartitionNum.split(",");
			for (int i = 0; i < Integer.parseInt(topicAttribute[1]); i++) {
				final String groupid = topicAttribute[0];
				new Thread(new Runnable() {
					@Override
					public void run() {
						ConsumerHandler consumers = new ConsumerHandler(groupid, topicAttribute[0], prop);
						consumers.execute(workerNum);
					}
				}).start();
			}
		}

	}
}
