#!/usr/bin/env bash
# Unpacks the AAR dependencies' classes into the class folder, links the app's resources with
# theirs by aapt (R classes and the binary resource apk) and tells Robolectric where they are.
set -euo pipefail
target="$1"; framework="$2"
base=$(cd "$target/.." && pwd)
aars="$target/aar"; classes="$target/classes"; gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=(com.fensatec.bridge com.fensatec.common com.fensatec.cpsdk com.fensatec.libWeixin)
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" || true; done
    # AAPT1 reads neither AAPT2's <id name=.../> nor a format on an android: attribute.
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g;
      s|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g; s|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' \
      "$dir/res/values/values.xml"
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
