#!/bin/bash
# Does by hand what the Android Gradle plug-in would: unpacks the AARs that Maven copied,
# puts their classes where javac and surefire see them, and runs aapt for R and the resources apk.
set -e
BASE=$1 TARGET=$2 FRAMEWORK=$3
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"
RES=() PACKAGES=()
for aar in "$TARGET"/aars-test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$TARGET/unpacked/$name"
    out="$TARGET/test-classes"
    [ -f "$TARGET/aars/$name.aar" ] && out="$TARGET/classes"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi
        done
    fi
    if [ "$out" = "$TARGET/classes" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        RES+=(-S "$dir/res")
        PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" \
    -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_" --extra-packages "$EXTRA"
