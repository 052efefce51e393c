#!/bin/bash
# Unpacks the AARs and the pull-to-refresh apklib that maven-dependency-plugin copied to
# target/aar, puts each classes.jar where the compiler (-extdirs) and surefire find it,
# and runs aapt to make R for the app and each library package, and the resource APK
# and test_config.properties that Robolectric reads.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
A="$T/aar"; JARS="$T/aar-jars"; TJARS="$T/aar-test-jars"
rm -rf "$JARS" "$TJARS" "$T/apklib" "$T/generated-sources/r"
mkdir -p "$JARS" "$TJARS" "$T/generated-sources/r" "$T/test-config/com/android/tools"
RES=(); PKGS=()
for f in "$A"/*.aar; do
  n=$(basename "$f" .aar); d="$A/$n"
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f")
  case "$n" in monitor|espresso-idling-resource) dest="$TJARS";; *) dest="$JARS";; esac
  [ -f "$d/classes.jar" ] && cp "$d/classes.jar" "$dest/$n.jar"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$T/apklib"; (cd "$T/apklib" && unzip -qo "$A/library.apklib")
RES+=(-S "$T/apklib/res"); PKGS+=(com.handmark.pulltorefresh.library)
# one jar of every AAR's classes for surefire's class path
rm -rf "$T/aar-all" && mkdir -p "$T/aar-all"
for j in "$JARS"/*.jar "$TJARS"/*.jar; do (cd "$T/aar-all" && unzip -qo "$j"); done
rm -rf "$T/aar-all/META-INF"; (cd "$T/aar-all" && jar cf "$T/aar-classes.jar" .)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
  "${RES[@]}" "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.norroza.carservices
P
