#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin:copy-dependencies
# put every AAR in target/aars-files/ (test-scope androidx.test AARs in target/test-aars-files/).
# 0) src/main/java less left-out.txt -> target/app-src
# 1) AAR classes.jar + libs/*.jar  -> target/aar-classes (test AARs -> target/test-aar-classes)
# 2) aapt: R.java for the app + every AAR package, and target/resources.ap_ for Robolectric
# 3) test_config.properties telling Robolectric where manifest and resource apk are
# 4) kotlin-android-extensions compiler plugin jar made loadable by kotlin-maven-plugin (Unshade.java)
# 5) gcc: src/main/c/*.c -> target/native/libnativelib.so
# usage: android-prep.sh <basedir> <java.home> [<build dir> [<left-out list>]]
set -euo pipefail
B=$1; JH=$2
T=${3:-$B/target}; LEFT_OUT=${4:-$B/left-out.txt}
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$B/src/main/AndroidManifest.xml"
# the compilers read target/app-src: src/main/java less the files and folders named in left-out.txt
rm -rf "$T/app-src"; mkdir -p "$T"; cp -r "$B/src/main/java" "$T/app-src"
{ grep -v '^\s*\(#\|$\)' "$LEFT_OUT" || true; } | while read -r f; do rm -rf "$T/app-src/$f"; done

command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack_classes() { # <aar dir> <dest>
  [ -f "$1/classes.jar" ] && unzip -qo "$1/classes.jar" -d "$2"
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
# unzip each AAR copied by maven-dependency-plugin:copy-dependencies
for kind in aars test-aars; do
  rm -rf "$T/$kind"; mkdir -p "$T/$kind"
  for a in "$T/$kind-files"/*.aar; do
    [ -f "$a" ] && unzip -qo "$a" -d "$T/$kind/$(basename "$a" .aar)"
  done
done
# NOT into target/classes: kotlin-maven-plugin then fails to resolve nested classes of AAR classes
rm -rf "$T/aar-classes" "$T/test-aar-classes"; mkdir -p "$T/aar-classes" "$T/test-aar-classes" "$T/test-classes"
for d in "$T"/aars/*/;      do unpack_classes "$d" "$T/aar-classes"; done
for d in "$T"/test-aars/*/; do [ -d "$d" ] && unpack_classes "$d" "$T/test-aar-classes"; done

# resources: app res first (highest priority), then each AAR's res as overlay
RES=(-S "$B/src/main/res")
PKGS=()
for d in "$T"/aars/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && PKGS+=("$p")
done
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
GEN="$T/generated-sources/aapt"; rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
APP_PKG=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

# kotlin-android-extensions jar targets the embeddable compiler; kotlin-maven-plugin runs the plain one
KP="$T/kotlin-plugins"
if [ -f "$KP/kotlin-android-extensions.jar" ] && [ ! "$KP/kotlin-android-extensions-unshaded.jar" -nt "$KP/kotlin-android-extensions.jar" ]; then
  "$JH/bin/java" "$B/scripts/Unshade.java" "$KP/kotlin-android-extensions.jar" "$KP/kotlin-android-extensions-unshaded.jar"
fi

if ls "$B"/src/main/c/*.c >/dev/null 2>&1; then
  mkdir -p "$T/native"
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libnativelib.so" "$B"/src/main/c/*.c
fi
echo "android-prep: ${#PKGS[@]} AAR packages, R + resources.ap_ ready"
