#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), links the app's
# resources with theirs through aapt into target/allgr.ap_, writes the libraries' R classes, and
# tells Robolectric where the linked resources are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  python3 -m zipfile -e "$aar" "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads neither <id name=../> in values, formats given again for android: attrs, nor
    # forward "@id/" references: patch the unpacked copies.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != androidx.recyclerview ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/allgr.ap_"
# The first commit's R.java files are these classes already.
rm -f "$T/generated-sources/r/com/nordatec/allgr/R.java" "$T/generated-sources/r/androidx/recyclerview/R.java"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/allgr.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.nordatec.allgr
PROPS
