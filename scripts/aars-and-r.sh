#!/usr/bin/env bash
# Puts the classes of each aar dependency on the class path (Maven does not) and makes R with aapt
# from src/main/res and every aar's res/, plus the resource file that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar-res $t/generated-sources/r
res_args=() packages="com.alibaba.security.biometrics.facelivenesssdk"
for aar in $t/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    if [ -f "$t/aars/main/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
    dir=$t/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"; done
    if [ "$out" = $t/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" --extra-packages "$packages" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
