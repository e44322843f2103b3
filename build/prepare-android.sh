#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes into target/classes, resources beside them) and runs Debian's
# aapt to make R.java for the app and each library, and the resources APK that Robolectric loads.
# Called by Maven (exec-maven-plugin, generate-sources) from the project's folder.
set -euo pipefail
framework_res=$1
target=target
rm -rf "$target/aar/x" "$target/generated-sources/r"
mkdir -p "$target/aar/x" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=() packages=()
for aar in "$target"/aar/main/*.aar; do
  dir="$target/aar/x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
  if [ -d "$dir/res" ]; then
    # Forms that Debian's aapt rejects in library values: <id name=".."/>, and a format on android: attrs.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# AARs that only the tests use (brought by Robolectric): their classes go on the test class path.
for aar in "$target"/aar/all/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] && continue
  dir="$target/aar/x/test-$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
