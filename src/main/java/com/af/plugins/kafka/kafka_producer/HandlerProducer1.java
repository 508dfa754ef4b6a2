/*
 * Sends one string message to a Kafka topic as a Runnable task, using a producer that every
 * instance shares through a static field. run builds that producer from the
 * kafka_producer.properties classpath resource on first use, then sends asynchronously to a
 * randomly chosen partition. A failed send makes the callback start a new thread running
 * retryKafkaMessage, which resends and waits for each result.
 */
package com.af.plugins.kafka.kafka_producer;

import java.io.IOException;
import java.util.Properties;
import java.util.Random;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;

public class HandlerProducer1 implements Runnable {

	//发送kafka消息
	private String message;
	//发送topic
	private String topic;
	//分区数
	private int partitionNum;

	private static KafkaProducer<String, String> kafkaProducer;

	//设置随机分区
	private Random random = new Random();
	//重试次数
	private static int retry = 3;

	public HandlerProducer1(String topic, int partitionNum, String message) {
		this.topic = topic;
		this.message = message;
		this.partitionNum = partitionNum;
	}

	@Override
	public void run() {
		//初始化kafka,只会初始化一次,初始化客户端最好放在应用启动时
		if (null == kafkaProducer) {
			Properties prop = new Properties();
			try {
				prop.load(HandlerProducer1.class.getResourceAsStream("/kafka_producer.properties"));
				kafkaProducer = new KafkaProducer<>(prop);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		System.err.println("当前线程:" + Thread.currentThread().getName() + " - " + HandlerProducer1.class
				+ " message : " + message);

		// nextInt picks a partition from 0 to partitionNum - 1, so partitionNum must be positive;
		// with 4 it yields 0 to 3.
		ProducerRecord<String, String> record = new ProducerRecord<String, String>(topic, random.nextInt(partitionNum),
				"", message);
		kafkaProducer.send(record, (recordMetadata, exception) -> {
			if (null != exception) {
				System.err.println("kafka发送消息失败:" + exception.getMessage() + exception);
				// 回调在 kafka 的 I/O 线程里, 重试要等发送结果, 放到另一个线程
				new Thread(() -> retryKafkaMessage(topic, partitionNum, message)).start();
			}
		});

	}

	private void retryKafkaMessage(String topic, int partitionNum, String message) {
		ProducerRecord<String, String> record = new ProducerRecord<String, String>(topic,
				random.nextInt(partitionNum), "", message);
		// get() blocks until the send completes; success breaks the loop, so with retry = 3 at
		// most three attempts are made.
		for (int i = 1; i <= retry; i++) {
			try {
				kafkaProducer.send(record).get();
				break;
			} catch (Exception e) {
				System.err.println("kafka发送消息失败:" + e.getMessage() + e);
			}
		}

	}
}
