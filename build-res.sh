#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and
# compiles the resources with Debian's aapt (R.java and the .ap_ Robolectric reads).
set -euo pipefail
t="$1"; pkg="$2"; root="$(pwd)"
res_args=()
for kind in main test; do
  [ -d "$t/aars/$kind" ] || continue
  dest="$t/classes"; [ "$kind" = test ] && dest="$t/test-classes"
  mkdir -p "$dest"
  while IFS= read -r aar; do
    dir="$t/aars-unpacked/$kind/$(echo "${aar#$t/aars/$kind/}" | tr / _)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  done < <(find "$t/aars/$kind" -name '*.aar' | sort)
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=$pkg
PROPS
