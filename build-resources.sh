#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes on the class path ($1/classes),
# links src/main/res with every AAR's res/ through Debian's aapt into R and the resource APK, and
# writes the test_config.properties through which Robolectric finds them.
set -e
out=$1
cd "$(dirname "$0")"
rm -rf "$out/aar"
mkdir -p "$out/aar" "$out/classes/com/android/tools" "$out/generated-sources/r"
res=()
packages="com.obtalin.ravenesslibrary"
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=ovh.sauzanaprod.resumefoot
PROPERTIES
