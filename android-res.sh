#!/usr/bin/env bash
# android-res.sh <basedir> <builddir>: AAR classes.jar -> classes dirs; aapt -> R.java + resources.ap_
set -euo pipefail
BASE=$1; OUT=$2; FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"   # aapt -J needs the dir to exist
res=(); pkgs=()
for f in "$OUT"/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  [ -f "$d/classes.jar" ] && (cd "$OUT/classes" && jar xf "$d/classes.jar")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt v1 rejects the aapt2-era <id name="x"/> shorthand ("Found tag id where item is expected")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
done
for f in "$OUT"/aar-test/*.aar; do   # androidx.test monitor etc. (robolectric's test deps): classes only
  [ -e "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  [ -f "$d/classes.jar" ] && (cd "$OUT/test-classes" && jar xf "$d/classes.jar")
done
rm -rf "$OUT/classes/META-INF" "$OUT/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res[@]}" -I "$FW" -J "$OUT/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$OUT/resources.ap_"
