#!/bin/sh
# Makes the R classes of the app and of its libraries, and the resources APK, with Debian's aapt.
# usage: aapt.sh <aars dir> <app res> <manifest> <out dir>
# Each AAR's res is copied with the two things aapt (API 29) can't read patched: <id name="x"/>
# becomes <item type="id" name="x"/>, and the attribute android:lStar is dropped.
set -e
aars=$1; appres=$2; manifest=$3; out=$4
rm -rf "$out/aar-res" "$out/r"; mkdir -p "$out/aar-res" "$out/r"
set -- -S "$appres"
pkgs=
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$out/aar-res/$n"
    find "$out/aar-res/$n" -name '*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' -e 's|<item type="id" \(name="[^"]*"\) */>|<item type="id" \1/>|g' -e '/android:lStar/d' -e 's| android:lStar="[^"]*"||g' {} +
    set -- "$@" -S "$out/aar-res/$n"
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
# The app's assets (next to its res), when it has any.
[ -d "$appres/../assets" ] && set -- "$@" -A "$appres/../assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "$@" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$out/r" -F "$out/resources.ap_"
