#!/usr/bin/env bash
# Makes the R classes and the resource package with Debian's aapt, as the original Gradle build did:
# the app package's R, one R per module package that the code reads R from (an import of X.R, or a
# bare R in a file of package X), and one R per AAR whose R.txt is not empty. Then writes
# com/android/tools/test_config.properties, by which Robolectric finds the manifest and resources.
#   $1 project root, $2 the AARs unpacked by build/android-libs, $3 this module's target dir
set -euo pipefail
root=$1; aars=$2; target=$3
src="$target/src"; gen="$target/generated-sources/r"; apk="$target/xindao.ap_"
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "aapt.sh: $framework missing: apt-get install aapt android-framework-res" >&2; exit 1; }

packages=$( {
    grep -rhoE '^import ([a-z][A-Za-z0-9_.]*)\.R;?$' "$src" | sed -E 's/^import //; s/\.R;?$//'
    grep -rlE '(^|[^A-Za-z0-9_.])R\.(layout|id|string|drawable|color|dimen|style|anim|raw|array|mipmap|navigation|styleable|attr|font|xml|animator|bool|integer|plurals)\b' \
        --include=*.kt --include=*.java "$src" \
        | xargs -r grep -LE '^import .*\.R;?$' \
        | xargs -r grep -m1 -hoE '^package [a-z][A-Za-z0-9_.]*' | sed 's/^package //'
} | sort -u | grep -vx 'com.quanetia.xindao' || true)

res_args=(-S "$root/src/main/res")
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] || continue
    res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | sed -E 's/package="([^"]+)"/\1/')
        packages="$packages"$'\n'"$pkg"
    fi
done
extra=$(echo "$packages" | grep -v '^$' | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$extra" -F "$apk"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.quanetia.xindao
PROPS
