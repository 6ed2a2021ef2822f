#!/usr/bin/env bash
# Maven puts no .aar on a classpath: this unpacks each AAR that copy-dependencies left in target/aar,
# puts its classes.jar into target/classes, and runs aapt once over the app's res and every AAR's res,
# writing R for each package into target/generated-sources/r and the resource table to target/resources.ap_.
set -euo pipefail
framework_res=$1
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/generated-sources/r" "$out/classes"
resources=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework_res" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
