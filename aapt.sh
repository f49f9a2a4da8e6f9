#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied the .aar files to
# target/aar/ (compile+runtime scope) and target/aar-test/ (test scope):
#  1. unpacks every AAR; its classes.jar (+ libs/*.jar) goes into target/classes
#     (test-scope AARs: target/test-classes), so it is on the compile and test classpath
#  2. compiles src/main/res + every AAR's res/ into one resource package, target/resources.ap_,
#     and writes R.java for the app package and for each library package whose code uses its R
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29, from Debian

for pair in aar:classes aar-test:test-classes; do
  mkdir -p "$T/${pair#*:}"
  for a in "$T/${pair%%:*}"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/${pair#*:}"; fi
    done
  done
done

# aapt 1 rejects three aapt2-isms in AAR res: <id name="x"/>, a format= on a reference to an
# android: attr inside <declare-styleable>, and "@id/x" used before the "@+id/x" that defines it
sed -i -e 's/<id name=/<item type="id" name=/g' \
       -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$T"/aar/*/res/values*/*.xml
sed -i -e 's|"@id/|"@+id/|g' "$T"/aar/*/res/layout*/*.xml

res=(-S src/main/res)   # first -S wins; the AARs' res dirs are overlays (--auto-add-overlay)
pkgs=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\$" >/dev/null; then
    pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
