#!/bin/bash
# Build step (run by exec-maven-plugin in generate-sources):
#  1. unpack every AAR that maven-dependency-plugin copied to target/aars-{main,test}
#  2. put each AAR's classes.jar (and libs/*.jar) contents into target/classes or target/test-classes
#  3. aapt: compile app + library resources into target/resources.ap_ and write R.java for the
#     app package and every library package that has resources (--extra-packages)
set -euo pipefail
BASEDIR=$1; T=$2; FRAMEWORK=$3
U=$T/aar-unpacked; GEN=$T/generated-sources/r
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes" "$T/assets"

unpack() {  # $1 = dir of .aar files, $2 = class output dir
  local aar name d stamp j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$U/$name; stamp=$2/META-INF/aar-stamps/$name
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
      touch "$d"
    fi
    if [ ! -e "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$2"
      done
      mkdir -p "$(dirname "$stamp")"; touch "$stamp"
    fi
  done
}
unpack "$T/aars-main" "$T/classes"
unpack "$T/aars-test" "$T/test-classes"

# ---- resources ----
FW_ATTRS=$T/framework-attrs.txt   # attrs that Debian's framework-res.apk (API 29) knows
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z_0-9]+' \
  | sed 's#.*attr/##' | sort -u > "$FW_ATTRS"
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=(); DROPPED=()
for d in "$U"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 predates aapt2-only syntax: rewrite a copy of the library's res
    rm -rf "$d/res-aapt1"; cp -r "$d/res" "$d/res-aapt1"
    find "$d/res-aapt1" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # Debian's framework-res.apk is API 29: drop qualifier dirs for API 31+ (they name
    # @android: resources that API 29 lacks, e.g. material3's dynamic-color palette)
    for q in $(find "$d/res-aapt1" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[1-9]|[4-9][0-9])([-].*)?$'); do
      echo "aapt1: leaving out $(basename "$d")/res/$(basename "$q")"; rm -rf "$q"
    done
    # ... and attr references to android: attrs newer than API 29 (androidx.core's android:lStar)
    for a in $(grep -rhoE '<(attr|item) name="android:[A-Za-z_0-9]+"' "$d/res-aapt1" | sed -E 's/.*android:([A-Za-z_0-9]+)"/\1/' \
               | sort -u | comm -23 - "$FW_ATTRS"); do
      echo "aapt1: dropping android:$a from $(basename "$d")"; DROPPED+=("$a")
      find "$d/res-aapt1" -name '*.xml' -exec sed -i -E "/<(attr|item) name=\"android:$a\"/d" {} +
    done
    RES_ARGS+=(-S "$d/res-aapt1")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/resources.ap_"
# library code still reads R.styleable.<Styleable>_android_<attr> for a dropped attr
# (androidx.core's ColorStateListInflaterCompat: ColorStateListItem_android_lStar): alias it
# to the index of the library's own <attr name="<attr>"> in the same styleable
for a in $(printf '%s\n' "${DROPPED[@]}" | sort -u); do
  find "$GEN" -name R.java -exec sed -i -E \
    "s/^( *)public static final int ([A-Za-z0-9_]+)_${a} ?= ?([0-9]+);/&\n\1public static final int \2_android_${a} = \3;/" {} +
done
# the app's own R is the hand-written src/main/java/com/torrizo/lexicon/android/R.java, whose ids
# res/values/public.xml pins: no second R of that package is compiled
rm -f "$GEN/com/torrizo/lexicon/android/R.java"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $(echo "$EXTRA" | tr : '\n' | wc -l) library packages"
