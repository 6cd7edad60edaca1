#!/bin/bash
# Stand-in TLS material for the stub server (stubs/server, the replacement of the app's backend): a
# self-signed certificate for every host the app names, in target/stub-ssl/server.p12, and a trust store
# holding it, target/stub-ssl/truststore.p12 (password "changeit"). Made once; kept while both exist.
set -e
cd "$(dirname "$0")/../.."
dir=target/stub-ssl
[ -f $dir/server.p12 ] && [ -f $dir/truststore.p12 ] && exit 0
mkdir -p $dir
rm -f $dir/server.p12 $dir/truststore.p12 $dir/server.crt
san=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' stubs/server/hosts),ip:127.0.0.1
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub server" \
  -ext "SAN=$san" -keystore $dir/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore $dir/server.p12 -storepass changeit -rfc -file $dir/server.crt
keytool -importcert -noprompt -alias stub -file $dir/server.crt -keystore $dir/truststore.p12 \
  -storetype PKCS12 -storepass changeit
