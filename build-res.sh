#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into target/ on the class path (Maven puts no AAR there),
# generates R with Debian's aapt from src/main/res and the AARs' res, and writes Robolectric's test_config.properties.
# Run by maven-antrun-plugin at generate-sources: build-res.sh <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-x"
res_args=(-S "$base/src/main/res")
packages=(com.xg.hw)
unpack() {   # unpack <aar> <classes dir>
    local aar=$1 into=$2 dir
    dir="$target/aar-x/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit code 11: the jar holds nothing but META-INF
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$into" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ "$into" = "$target/classes" ]; then
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/classes/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/classes/resources.ap_
android_custom_package=com.quanotix.slh
PROPS
