#!/usr/bin/env bash
# Unpacks the support-library AARs, builds the POS.db asset from the schema and runs Debian's
# aapt, which makes R (for the app, its libraries and each AAR) and the resource apk that
# Robolectric reads. Maven runs it at `initialize`, after copy-dependencies.
set -euo pipefail
cd "$(dirname "$0")"
T="${1:-target}"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/assets" "$T/aar-res"
RES_ARGS=()
PKGS="com.evvitor.baselibrary:com.inqbarna.tablefixheaders"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
rm -rf "$T/classes/META-INF"

# POS.db: the schema from before PosHelper's own steps
rm -f "$T/assets/POS.db"
python3 - "$T/assets/POS.db" src/main/schema/POS.sql <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[1])
db.executescript(open(sys.argv[2], encoding="utf-8").read())
db.commit()
db.close()
PY
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
