#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): puts each unpacked AAR's classes on the build's classpath,
# compiles the app's resources with theirs through Debian's aapt into R classes (the app's and each
# AAR's package) and into the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for file in "$t"/aars/*.aar; do
    aar="${file%.aar}"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -d "$t/classes"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # Two things aapt 10 can't read: <id name> in values, and android:lStar, which API 29 lacks.
        find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$aar/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.s9launcher.galaxy.launcher
PROPS
