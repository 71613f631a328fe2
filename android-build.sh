#!/bin/bash
# Unpacks the AARs' classes into target/classes (test-only AARs into target/test-classes) and
# compiles the app's and the libraries' resources into one table, with an R for each library
# package and for every package the code imports R from.
set -e
cd "$(dirname "$0")"
S=""; P=""
for a in target/aar/*.aar target/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  case "$a" in target/aar-test/*) out=target/test-classes ;; *) out=target/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ "$out" = target/classes ] || continue
  if [ -d "$d/res" ]; then sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d"/res/values/values.xml 2>/dev/null || true; S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for p in $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' src/main/java stubs/android | sed 's/^import \(.*\)\.R;/\1/' | sort -u); do P="$P:$p"; done
# and every package whose code uses its own R without importing one
for p in $(grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' src/main/java stubs/android | xargs grep -LE '^import [a-zA-Z0-9_.]+\.R;' | xargs sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p' | sort -u); do P="$P:$p"; done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${P#:}"
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
