# Starts/stops one local Apache Cassandra 5.0.9 node for tests: server.sh start|stop DIR
set -euo pipefail
[ $# = 2 ] && [[ $1 =~ ^(start|stop)$ ]] || { echo "usage: $0 start|stop DIR" >&2; exit 2; }
mkdir -p "$2"; D=$(cd "$2" && pwd); P=$D/cassandra.pid
if [ "$1" = stop ]; then
  [ -f "$P" ] && kill "$(cat "$P")" 2>/dev/null || exit 0
  for i in $(seq 60); do kill -0 "$(cat "$P")" 2>/dev/null || exit 0; sleep 1; done
  kill -9 "$(cat "$P")"; echo "cassandra killed after 60 s" >&2; exit 1
fi
if [ -f "$P" ] && kill -0 "$(cat "$P")" 2>/dev/null; then echo "cassandra already running" >&2; exit 1; fi
ls "$D"/libs/*.jar >/dev/null 2>&1 || mvn -q -B -f "$(dirname "$0")/pom.xml" dependency:copy-dependencies \
  -DincludeScope=runtime -DoutputDirectory="$D/libs"
rm -rf "$D/data" "$D/server.p12"
K=$(od -An -N16 -tx1 /dev/urandom | tr -d ' \n')
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 30 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$D/server.p12" -storepass "$K" -keypass "$K"
keytool -exportcert -rfc -alias server -keystore "$D/server.p12" -storepass "$K" > "$D/server.pem"
cat > "$D/cassandra.yaml" <<Y
cluster_name: test
num_tokens: 1
partitioner: org.apache.cassandra.dht.Murmur3Partitioner
commitlog_sync: periodic
commitlog_sync_period: 10000ms
commitlog_directory: $D/data/commitlog
data_file_directories: [$D/data/data]
saved_caches_directory: $D/data/saved_caches
hints_directory: $D/data/hints
cdc_raw_directory: $D/data/cdc_raw
seed_provider:
  - class_name: org.apache.cassandra.locator.SimpleSeedProvider
    parameters: [{seeds: "127.0.0.1:17000"}]
listen_address: 127.0.0.1
rpc_address: 127.0.0.1
storage_port: 17000
ssl_storage_port: 17001
native_transport_port: 9042
endpoint_snitch: SimpleSnitch
authenticator: PasswordAuthenticator
authorizer: CassandraAuthorizer
role_manager: CassandraRoleManager
client_encryption_options: {enabled: true, optional: true, keystore: $D/server.p12, keystore_password: "$K",
  store_type: PKCS12, require_client_auth: false}
Y
{ echo -Djdk.attach.allowAttachSelf=true -Dio.netty.tryReflectionSetAccessible=true
  for m in java.base/jdk.internal.misc java.base/jdk.internal.ref java.base/sun.nio.ch java.base/java.lang.ref \
    java.base/jdk.internal.util jdk.unsupported/sun.misc java.sql/java.sql java.rmi/sun.rmi.registry \
    java.rmi/sun.rmi.server java.management.rmi/com.sun.jmx.remote.internal.rmi jdk.compiler/com.sun.tools.javac.file
  do echo "--add-exports=$m=ALL-UNNAMED"; done
  for m in java.lang.module jdk.internal.loader jdk.internal.ref jdk.internal.reflect jdk.internal.math jdk.internal.module \
    jdk.internal.util.jar sun.nio.ch java.io java.nio java.util java.util.concurrent java.util.concurrent.atomic \
    java.lang java.math java.lang.reflect
  do echo "--add-opens=java.base/$m=ALL-UNNAMED"; done
  echo --add-opens=jdk.management/com.sun.management.internal=ALL-UNNAMED; } > "$D/jvm.options"
java @"$D/jvm.options" -Xms512m -Xmx512m -XX:+UseG1GC -Dcassandra.config="file://$D/cassandra.yaml" \
  -Dcassandra.storagedir="$D/data" -Dcassandra-foreground=true -Dcassandra.superuser_setup_delay_ms=0 \
  -Dcassandra.skip_wait_for_gossip_to_settle=0 -cp "$D/libs/*" org.apache.cassandra.service.CassandraDaemon \
  > "$D/cassandra.log" 2>&1 < /dev/null &
echo $! > "$P"
for i in $(seq 120); do
  grep -q 'Startup complete' "$D/cassandra.log" && grep -q 'Created default superuser role' "$D/cassandra.log" &&
    (exec 3<>/dev/tcp/127.0.0.1/9042) 2>/dev/null && exit 0
  kill -0 "$(cat "$P")" 2>/dev/null || break; sleep 1
done
{ grep -A2 ' ERROR ' "$D/cassandra.log" || :; tail -20 "$D/cassandra.log"; } >&2; echo "cassandra did not start" >&2; exit 1
