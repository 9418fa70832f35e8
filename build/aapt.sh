#!/usr/bin/env bash
# Called by Maven (generate-sources): puts each AAR's classes on the class path (target/classes, or
# target/test-classes for androidx.test), then runs aapt over the app's and the AARs' resources,
# making R (for the app and the library packages) and the resource apk Robolectric reads.
# Arguments: AAR folder, target folder, R source folder, framework-res.apk.
set -euo pipefail
aars=$1; target=$2; rdir=$3; framework=$4
mkdir -p "$target/classes" "$target/test-classes" "$rdir"
res=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    out=${aar%.aar}
    rm -rf "$out"; mkdir -p "$out"; unzip -qo "$aar" -d "$out"
    dest=$target/classes
    case $aar in */androidx/test/*) dest=$target/test-classes ;; esac
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    if [ "$dest" = "$target/classes" ] && [ -n "$(ls -A "$out/res" 2>/dev/null)" ]; then
        res+=(-S "$out/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout:com.bumptech.glide \
    -J "$rdir" -F "$target/resources.ap_"
