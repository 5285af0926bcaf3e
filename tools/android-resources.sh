#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the build copied to
# target/aar-files, puts their classes into target/classes (test AARs into target/test-classes),
# and runs aapt on the app's res with every AAR's res, giving R classes and the resource APK
# that Robolectric loads (target/tailorapp.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for scope in main test; do
    out="$t/classes"
    [ "$scope" = test ] && out="$t/test-classes"
    for f in "$t/aar-files/$scope"/*.aar; do
        [ -f "$f" ] || continue
        d="$t/aar/$scope/$(basename "$f" .aar)"
        mkdir -p "$d"
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
        done
    done
done
res=()
packages=()
for d in $(ls -d "$t"/aar/main/* | sort); do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F "$t/tailorapp.ap_"
