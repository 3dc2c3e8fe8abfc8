#!/usr/bin/env bash
# Unpacks the AARs copied to target/aars (classes onto the classpath, res for aapt), then runs
# Debian's aapt over the app's and the AARs' resources: R.java for the app and each library,
# a resource apk with the assets, and the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-unpacked" "$T/generated-sources/aapt"
mkdir -p "$T/classes" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not read <id name="x"/> in values files.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=color.clrapp.flowerscolor
PROPS
