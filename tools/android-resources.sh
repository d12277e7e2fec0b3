#!/usr/bin/env bash
# Links the app's resources with every unpacked AAR's, the way the Android build would:
# puts each AAR's classes on the class path, makes R for the app and each library package with aapt
# (one set of ids), packs resources.ap_, and writes Robolectric's test_config.properties.
# Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
aars=$out/aars
gen=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$gen"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] && { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  if [ -d "$dir/libs" ]; then
    for jar in "$dir"/libs/*.jar; do unzip -qo "$jar" -d "$out/classes"; done
  fi
  [ -d "$dir/res" ] || continue
  # aapt v1 refuses a format on attributes of the android namespace (constraintlayout re-declares some).
  for values in "$dir"/res/values/values.xml; do
    [ -f "$values" ] && sed -i -E 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g; s/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/g' "$values"
  done
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
# Two Material layouts name ids before any file declares them.
mkdir -p "$out/extra-res/values"
cat > "$out/extra-res/values/ids.xml" <<'IDS'
<?xml version="1.0" encoding="utf-8"?>
<resources>
  <item type="id" name="material_clock_period_am_button"/>
  <item type="id" name="material_timepicker_ok_button"/>
</resources>
IDS

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -S "$out/extra-res" \
  "${assets[@]}" --extra-packages "$extra" \
  -I "$framework" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=maa.contentawarescale.seamcarving.mememaker
PROPS
