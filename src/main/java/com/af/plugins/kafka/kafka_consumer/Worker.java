/*
 * Forwards one Kafka record to an HTTP endpoint: run logs the record, converts its value to JSON
 * with JsonTools and posts it through RestTools to the base url followed by the record's topic
 * name.
 */
package com.af.plugins.kafka.kafka_consumer;

import com.af.plugins.JsonTools;
import com.af.plugins.RestTools;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.json.JSONObject;

public class Worker implements Runnable {
	private ConsumerRecord<String, String> consumerRecord;
	private String url;

	Worker(ConsumerRecord<String, String> record, String url) {
		this.consumerRecord = record;
		this.url = url;
	}

	@Override
	public void run() {
		System.err.println(Thread.currentThread().getName() + " consumed " + consumerRecord.partition()
				+ " th message with offset: " + consumerRecord.offset() + " value: " + consumerRecord.value());
		JSONObject jsonObject = JsonTools.convertToJson(consumerRecord.value());
		// The topic is appended directly with no separator, so the base url must end in whatever
		// separator the endpoint path needs.
		RestTools.post(url + consumerRecord.topic(), jsonObject);
		System.err.println(" url: " + url + consumerRecord.topic() + " val: " + consumerRecord.value());
	}
}
