#!/usr/bin/env bash
# Build helper run by exec-maven-plugin from the project dir.
#   aapt : unzip AARs copied by maven-dependency-plugin (target/aar/{main,test}/*.aar),
#          classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test),
#          then aapt v1: R.java for app + every main AAR package with res (except androidx.cardview,
#          whose R is hand-written) and target/resources.ap_ for Robolectric binary resources.
#   tls  : self-signed certificate for the host names the code uses (SANs) + trust store, for the
#          local stand-in of the school's server (stubs/server).
set -euo pipefail
T=target
case "$1" in
aapt)
  rm -rf "$T/aar/x"; mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
  res=(); pkgs=()
  for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for a in "$T/aar/$scope"/*.aar; do
      [ -f "$a" ] || continue
      d=$T/aar/x/$scope/$(basename "$a" .aar)
      mkdir -p "$d"; unzip -q -o "$a" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$out"
      done
      if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ "$p" = androidx.cardview ] || pkgs+=("$p")
      fi
    done
  done
  aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  ;;
tls)
  D=$T/tls; [ -f "$D/truststore.p12" ] && exit 0; mkdir -p "$D"
  keytool -genkeypair -alias srv -keyalg RSA -keysize 2048 -validity 3650 -dname CN=academic.example \
    -ext SAN=dns:academic.example,dns:api.example,dns:api.school.example,dns:portal.example,dns:schedule.example,dns:surveys.example,dns:localhost,ip:127.0.0.1 \
    -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias srv -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt"
  keytool -importcert -noprompt -alias srv -file "$D/server.crt" \
    -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit
  ;;
*) echo "usage: $0 aapt|tls" >&2; exit 2 ;;
esac
