#!/bin/bash
# Resource step of the build: unpacks the classes.jar of each AAR into target/classes (Maven puts
# no AAR on a class path), so they are on the compile and test class path; then runs Debian's aapt
# over src/main/res and the AARs' res, writing com.melnodor.zc.R, the R of each AAR that has
# resources, and the resource apk that Robolectric loads.
set -e
target="$1"
cd "$(dirname "$0")/.."
aars="$target/aars"
gen="$target/generated-sources/r"
rm -rf "$gen" "$aars"
mkdir -p "$gen" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes"; fi
done

res=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
