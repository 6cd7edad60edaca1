#!/usr/bin/env bash
# Maven's generate-sources step (run in target/): unpacks the AARs onto the class path (test-only
# ones into test-classes) and makes R and resources.ap_ with Debian's aapt.
# Arguments: the project's base directory, the framework-res.apk to build against.
set -e
base=$1
mkdir -p aar classes test-classes generated-sources/r
res=; pkgs=
for f in aars/*.aar aars-test/*.aar; do
  n=$(basename "$f" .aar); out=classes
  case $f in aars-test/*) [ -f "aars/$n.aar" ] && continue; out=test-classes;; esac
  rm -rf "aar/$n"; mkdir -p "aar/$n"; unzip -qo "$f" -d "aar/$n"
  [ -f "aar/$n/classes.jar" ] && unzip -qo "aar/$n/classes.jar" -d "$out" -x 'META-INF/*'
  [ "$out" = classes ] || continue
  [ -d "aar/$n/res" ] && res="$res -S aar/$n/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -1)"
done
aapt package -f -m -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" \
  $res --auto-add-overlay --extra-packages "${pkgs#:}" -I "$2" -F resources.ap_
# aapt writes a Manifest.java for declared permissions; the app keeps its own.
find generated-sources/r -name Manifest.java -delete
echo "$(cat cp-deps.txt):$PWD/classes" > cp.txt
