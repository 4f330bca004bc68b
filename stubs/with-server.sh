#!/bin/bash
# Runs the given command with the stand-in server (stubs/server/StandInServer.java) up: makes the
# hosts file, key and trust store in target-stub/ (the JVM settings in pom.xml point there), starts
# the server on 127.0.0.1:443, runs the command, then stops the server. Needs root for port 443.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
D="$root/target-stub"
mkdir -p "$D"
cat > "$D/hosts" <<H
127.0.0.1 localhost
127.0.0.1 developer.example www.developer.example api.example push-server.example
H
if [ ! -f "$D/truststore.p12" ]; then
  rm -f "$D/server.p12" "$D/server.cer"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=developer.example" \
    -ext "SAN=dns:developer.example,dns:www.developer.example,dns:api.example,dns:push-server.example,dns:localhost,ip:127.0.0.1" \
    -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias standin -keystore "$D/server.p12" -storepass changeit -file "$D/server.cer"
  keytool -importcert -noprompt -alias standin -file "$D/server.cer" \
    -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit
fi
java "$root/stubs/server/StandInServer.java" "$D/server.p12" "$root/stubs/server/questions.tsv" "$D" > "$D/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 1 60); do
  grep -q listening "$D/server.log" && break
  kill -0 $server 2>/dev/null || { cat "$D/server.log"; exit 1; }
  sleep 0.5
done
"$@"
