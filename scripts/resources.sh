#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), then compiles the
# app's resources with aapt into R.java and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $target/aar-x $target/generated-sources/r
mkdir -p $target/aar-x $target/classes $target/generated-sources/r $target/test-classes/com/android/tools
res_args=() packages=()
for aar in $target/aar/*.aar; do
  dir=$target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d $target/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# AARs that only the tests need (Robolectric's androidx.test parts) go onto the test class path.
for aar in $target/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] && continue
  dir=$target/aar-x/test-$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$dir"
  unzip -qo "$dir/classes.jar" -d $target/test-classes -x 'META-INF/*' || [ $? -eq 11 ]
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" --extra-packages "$extra" \
  -J $target/generated-sources/r -F $target/resources.ap_
base=$(pwd)
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$target/resources.ap_
android_custom_package=com.teldevik.merchantapplication
PROPS
