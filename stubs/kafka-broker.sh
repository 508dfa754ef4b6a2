#!/usr/bin/env bash
# Starts the REAL Kafka broker (org.apache.kafka:kafka_2.13 from Maven Central, not a stand-in):
# a single node in KRaft mode, broker on localhost:9092, controller on localhost:9093.
# Its data and log are in target/kafka; its pid in target/kafka/broker.pid (stop it with kill).
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/kafka
if [ -f $dir/broker.pid ] && kill "$(cat $dir/broker.pid)" 2>/dev/null; then
	while kill -0 "$(cat $dir/broker.pid)" 2>/dev/null; do sleep 1; done
fi
rm -rf $dir && mkdir -p $dir
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=$dir/classpath.txt
cp="$(cat $dir/classpath.txt)"
cat > $dir/server.properties <<CONF
process.roles=broker,controller
node.id=1
listeners=PLAINTEXT://localhost:9092,CONTROLLER://localhost:9093
advertised.listeners=PLAINTEXT://localhost:9092
controller.listener.names=CONTROLLER
controller.quorum.bootstrap.servers=localhost:9093
log.dirs=$PWD/$dir/data
num.partitions=2
group.initial.rebalance.delay.ms=0
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
share.coordinator.state.topic.replication.factor=1
share.coordinator.state.topic.min.isr=1
CONF
java -cp "$cp" kafka.tools.StorageTool format --standalone -t "$(java -cp "$cp" kafka.tools.StorageTool random-uuid)" \
	-c $dir/server.properties > $dir/format.log 2>&1
nohup java -cp "$cp" kafka.Kafka $dir/server.properties > $dir/broker.log 2>&1 < /dev/null &
echo $! > $dir/broker.pid
for i in $(seq 60); do
	if (exec 3<>/dev/tcp/localhost/9092) 2>/dev/null; then echo "Kafka broker up on localhost:9092 (pid $(cat $dir/broker.pid))"; exit 0; fi
	sleep 1
done
echo "Kafka broker did not start: see $dir/broker.log" >&2
exit 1
