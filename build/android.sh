#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied into target/aars and
# target/test-aars, puts their classes on the main and test class paths, and links the app's
# resources with theirs through Debian's aapt into R.java and the resource apk Robolectric reads.
set -euo pipefail
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # aar, class folder
    local d=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}
packages=()
resources=()
for aar in $T/aars/*.aar; do
    unpack "$aar" $T/classes
    d=$T/aar/$(basename "$aar" .aar)
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name="x"/> in values
        { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        resources+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $T/test-aars/*.aar; do
    unpack "$aar" $T/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.prisanex.studio.hai.Circuitboard
PROPERTIES
