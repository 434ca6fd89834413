#!/bin/bash
# Prepares the run's side of the ad server stand-in (stubs/standin/AdServerStandIn.java) in the build folder:
# a hosts file pointing every host name of stubs/hosts.txt at this machine's loopback address IP (read by the
# test JVM through -Djdk.net.hosts.file), a self-signed TLS key for those names and a trust store holding its
# certificate, and Robolectric's test_config.properties for the manifest and resource apk that aapt wrote.
# usage: standin-env.sh BUILD_DIR IP
set -e
dir=$1; ip=$2
mkdir -p "$dir/test-classes/com/android/tools"
grep -v '^#' stubs/hosts.txt | sed "s/^/$ip /" > "$dir/hosts"
if [ ! -f "$dir/standin.p12" ]; then
  san=$(grep -v '^#' stubs/hosts.txt | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -keystore "$dir/standin.p12" -storetype PKCS12 -storepass standin -keypass standin \
    -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san,ip:$ip" >/dev/null 2>&1
  keytool -exportcert -keystore "$dir/standin.p12" -storepass standin -alias standin -file "$dir/standin.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$dir/standin-trust.p12" -storetype PKCS12 -storepass standin \
    -alias standin -file "$dir/standin.cer" >/dev/null 2>&1
fi
cat > "$dir/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$dir/resources.apk
android_custom_package=com.igaworks.adpopcorn
PROPS
