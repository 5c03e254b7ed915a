#!/usr/bin/env bash
# Unzips each AAR that copy-dependencies put in $1/aars: its classes.jar and libs/*.jar into
# $1/classes, its res/, AndroidManifest.xml and R.txt into $1/unpacked/<aar>. Debian's aapt (1)
# rejects two aapt2 forms found in AAR values, rewritten here in the extracted copies:
# <id name="x"/> becomes <item type="id" name="x"/>, and <attr format=".." name="android:.."/>
# loses its format, a bare-number <dimen> (aapt2 allows it) becomes a float dimen item; a layout's forward reference @id/x (aapt2 allows it) becomes @+id/x. Resource folders for API levels above that aapt's framework (29) are dropped.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/unpacked"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/unpacked/$name"
    if [ -d "$dir" ] && [ "$dir" -nt "$aar" ]; then continue; fi
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
    for lib in "$dir"/libs/*.jar; do
        [ -f "$lib" ] && unzip -qq -o "$lib" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)' -exec rm -rf {} +
        find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
            -e 's#<dimen name="([^"]*)">(-?[0-9]*\.?[0-9]+)</dimen>#<item type="dimen" format="float" name="\1">\2</item>#g'
        find "$dir/res" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -E 's#="@id/#="@+id/#g'
    fi
    touch "$dir"
done
rm -f "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA
