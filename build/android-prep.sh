#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and runs aapt: R.java for the app, the extra packages and every AAR
# package (same ids), and target/resources.ap_ for Robolectric. Usage: android-prep.sh <basedir> <target> <pkg:pkg...>
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prep: '$AAPT' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

unzip_to() { # <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"
  else python3 -c 'import sys,zipfile; zipfile.ZipFile(sys.argv[1]).extractall(sys.argv[2])' "$1" "$2"; fi
}

shopt -s nullglob
for scope in main test; do
  classes="$OUT/classes"; [ "$scope" = test ] && classes="$OUT/test-classes"
  mkdir -p "$classes"
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ "$scope" = test ] && [ -f "$OUT/aars/main/$(basename "$aar")" ] && continue
    dir="${aar%.aar}"
    rm -rf "$dir"; unzip_to "$aar" "$dir"
    if [ -d "$dir/res" ]; then
      grep -rlZ --include='*.xml' '<id name=' "$dir/res" \
        | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip_to "$jar" "$classes"
    done
  done
done
for jar in "$OUT"/jetified/*.jar; do unzip_to "$jar" "$OUT/classes"; done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
res_args=(-S "$BASE/src/main/res")
pkgs=()
[ -n "$EXTRA" ] && IFS=: read -r -a pkgs <<< "$EXTRA"
for dir in "$OUT"/aars/main/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -F "$APP_PKG" | sort -u | paste -sd: -)

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
cmd=("$AAPT" package -f -m --auto-add-overlay --no-crunch
     -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}"
     -J "$GEN" -F "$OUT/resources.ap_" --extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"
