#!/usr/bin/env bash
# Unpacks the support library AARs (classes onto the class path, res/ for aapt) and makes R
# with Debian's aapt, as the Android Gradle plugin would. Called by Maven at generate-sources.
set -euo pipefail
top=$(pwd)
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=$target/aar-res/$name
  if [ ! -f "$out/AndroidManifest.xml" ]; then
    mkdir -p "$out"
    # exit code 11: the AAR has no res/ or classes.jar
    unzip -qqo "$aar" -d "$out" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || [ $? -eq 11 ]
  fi
  if [ -f "$out/classes.jar" ]; then
    unzip -qqo "$out/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  fi
  if [ -d "$out/res" ]; then
    res_args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$top/src/main/res" "${res_args[@]}" -A "$top/src/main/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" \
  "$top/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
