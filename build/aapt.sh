#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars, puts their classes on the class
# paths and makes R and the packaged resources (target/app.ap_) with Debian's aapt.
# Maven runs it in generate-sources with the project's folder as $1.
set -euo pipefail
cd "$1"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/res-gen" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-gen/values" "$T/res-gen/xml" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# Each AAR in its own folder; its classes.jar and libs/*.jar into the given classes folder.
unpack() {
    for aar in "$T/aars/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$T/aar/$1/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

# aapt v1 reads neither <id name=".."/> in values nor a format on an android: attr in a styleable.
find "$T/aar/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[a-z|]*" name="(android:[A-Za-z]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[A-Za-z]*)" format="[a-z|]*"[[:space:]]*/>#<attr name="\1"/>#g'

# Every @+id/ declared up front, since aapt v1 refuses a forward @id/ in the same file.
res_dirs=(src/main/res)
for dir in "$T"/aar/main/*/res; do res_dirs+=("$dir"); done
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_dirs[@]}" | sed 's#@+id/##' | sort -u |
        sed 's#.*#    <item type="id" name="&"/>#'
    # aapt v1 has no navigation folder: the graphs are xml resources under their navigation names.
    for graph in src/main/res/navigation/*.xml; do
        [ -e "$graph" ] || continue
        name=$(basename "$graph" .xml)
        cp "$graph" "$T/res-gen/xml/$name.xml"
        echo "    <item type=\"navigation\" name=\"$name\">@xml/$name</item>"
    done
    echo '</resources>'
} > "$T/res-gen/values/ids.xml"

# R for the app and for each library whose code reads its own R.
packages=()
args=()
for dir in "$T"/aar/main/*; do
    if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
    --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>navigation' \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${assets[@]}" \
    -S src/main/res -S "$T/res-gen" "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
