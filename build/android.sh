#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class path and makes R and the
# resource package with Debian's aapt; writes Robolectric's test config. Argument: the build folder.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars="$out/aars"
rm -rf "$aars" "$out/generated-sources/r" "$out/assets"
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/android" "$out/assets"
res=()
n=0
for side in main test; do
  dest=$out/classes; [ "$side" = test ] && dest=$out/test-classes
  IFS=: read -ra files < "$out/aars-$side.txt" || true
  for aar in "${files[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1)); dir=$aars/$n
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ "$side" = main ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
      [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
    fi
  done
done
cp -r "$top/src/main/assets/." "$out/assets/" 2>/dev/null || true
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/android/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.design:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview:fm.jiecao.jcvideoplayer_lib
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/android/resources.ap_
android_custom_package=com.tortevel.news
PROPS
