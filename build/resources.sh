#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the libraries' classes on the class path and
# builds R and the resource package with Debian's aapt (packages aapt and android-framework-res).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
    dir="${aar%.aar}"
    [ -d "$dir" ] && continue
    unzip -qqo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    # aapt (version 1) reads no <id> tag: write those ids in its <item type="id"> form
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
done
for dir in "$T"/aar/*/; do
    [ -f "$dir/classes.jar" ] && (cd "$T/classes" && unzip -qqo "../../$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# The app's package "fonts" puts a fonts/ folder on the class path ahead of Robolectric's system
# fonts, which its native runtime looks up as the resource "fonts/": put those fonts first.
unzip -qqo "$T"/aar-test/nativeruntime-dist-compat-*.jar 'fonts/*' -d "$T/test-classes"
for dir in "$T"/aar-test/*/; do
    [ -f "$dir/classes.jar" ] && (cd "$T/test-classes" && unzip -qqo "../../$dir/classes.jar")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.unseenmessenger.deletedmessages
PROPS
