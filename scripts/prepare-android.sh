#!/usr/bin/env bash
# Build step (run by maven-antrun in generate-sources): unpacks the classes of the AARs that
# maven-dependency-plugin copied to target/aars, and makes the resource APK and every library's
# R class with Debian's aapt, since no Android Gradle plugin or SDK is used here.
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$T/aar-classes.stamp" ]; then
  rm -rf "$T/aar-classes" "$T/aar-res" "$T/aar-packages.txt"
  mkdir -p "$T/aar-classes" "$T/aar-res"
  find "$T/aars" -name '*.aar' | sort | while read -r aar; do
    name=$(basename "$aar" .aar)
    tmp="$T/aar-tmp/$name"
    rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/aar-classes"
    done
    if [ -d "$tmp/res" ]; then
      mv "$tmp/res" "$T/aar-res/$name"
      # aapt 10 reads aapt2's <id name="x"/> only as <item type="id">, and framework-res 29
      # lacks android:lStar (API 31).
      find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    fi
    if [ -f "$tmp/AndroidManifest.xml" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$T/aar-packages.txt"
    fi
  done
  rm -rf "$T/aar-tmp"
  touch "$T/aar-classes.stamp"
fi

res_args=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")
for d in "$T"/aar-res/*; do [ -d "$d" ] && res_args+=(-S "$d"); done
packages=$(sort -u "$T/aar-packages.txt" | grep -v '^com\.example$' | paste -sd: -)

mkdir -p "$T/generated-sources/r" "$T/android/assets" "$T/android/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/android/resources.apk" \
  --min-sdk-version 24 --target-sdk-version 34

cat > "$T/android/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/android/resources.apk
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/android/assets
android_custom_package=com.example
PROPS
