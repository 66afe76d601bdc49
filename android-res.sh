#!/bin/sh
# Run by Maven at generate-sources: unpacks the AARs (and the apklib) and runs Debian's aapt to make R
# for the app and for every library package, and the resource apk that Robolectric loads.
set -eu
cd "$(dirname "$0")"
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then   # Debian packages; root on CI
  export DEBIAN_FRONTEND=noninteractive; apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

explode() { # explode <dir with *.aar> <classes dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
explode "$T/aar" "$T/classes"
explode "$T/test-aar" "$T/test-classes"

# an apklib holds sources and res, no classes: its sources join the compile, its res the aapt run
rm -rf "$T/generated-sources/apklib"; mkdir -p "$T/generated-sources/apklib"
for lib in "$T"/aar/*.apklib; do
  [ -e "$lib" ] || continue
  d=${lib%.apklib}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$lib" -d "$d"
  cp -r "$d"/src/. "$T/generated-sources/apklib/"
done
# viewpagerindicator's IcsLinearLayout clashes with a newer LinearLayout; the app uses none of the indicators on it
rm -f "$T"/generated-sources/apklib/com/viewpagerindicator/Ic*.java "$T"/generated-sources/apklib/com/viewpagerindicator/TabPageIndicator.java
for d in "$T"/aar/*.apklib; do
  [ -e "$d" ] || continue; d=${d%.apklib}
  APKPKGS="${APKPKGS:-} $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done

RES="-S src/main/res"; PKGS="${APKPKGS:-}"
if [ -d stubs/res ]; then RES="$RES -S stubs/res"; fi
for d in "$T"/aar/*/; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
  # a library with a non-empty R.txt has code that may use its own R class
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES \
  -I $FRAMEWORK \
  -J "$T/generated-sources/r" ${PKGS:+--extra-packages $PKGS} \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
PROPS
