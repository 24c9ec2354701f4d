#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes where javac and the
# tests find them, and packages the app's resources with the AARs' resources through Debian's aapt:
# R.java for the app, its two library packages and every AAR package with resources, the resource
# APK that Robolectric reads, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=com.velbelia.baselibrary:com.velbelia.modlogin
for f in "$t"/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then unzip -q -o "$f" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -q -n "$d/classes.jar" -d "$t/classes"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  fi
  # androidx core 1.3.0 defines three attrs in formats that clash with support-compat 28.0.0;
  # its package still gets an R through --extra-packages.
  case $(basename "$d") in androidx.core.core-1.3.0) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$pkgs" \
  -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.velbelia.readingclub
PROPS
