#!/usr/bin/env bash
# Builds the Android side of the app for Maven (kept from the build recipe in shared/, adapted).
# Run by exec-maven-plugin at generate-sources, from the project base dir.
# 1) unpack AARs copied by maven-dependency-plugin into target/aars/<groupId.artifactId>/
# 2) put each main AAR's classes.jar (+ libs/*.jar) on the compile/test class path by
#    extracting it into target/classes. Test AARs (androidx.test monitor, espresso-idling-resource)
#    are only unpacked; surefire adds target/aars/<g.a>/classes.jar via additionalClasspathElements.
# 3) run aapt: R.java for the app + every library package that has resources, and the
#    resource APK (target/resources.ap_) that Robolectric loads in binary resource mode.
set -euo pipefail
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2"; (cd "$2" && jar xf "$1"); fi; }
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes"
resargs=(); pkgs=()
for kind in main test; do
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aars/$(basename "$f" .aar)"
    unz "$PWD/$f" "$d"
    [ "$kind" = main ] || continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$PWD/$j" "$T/classes"; fi
    done
    if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
      resargs+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M AndroidManifest.xml -S res "${resargs[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
set +x
# The app keeps its own Manifest.java (the custom permission constants): drop aapt's copy.
for m in $(cd "$T/generated-sources/r" && find . -name Manifest.java); do
  if [ -f "src/main/java/$m" ]; then rm "$T/generated-sources/r/$m"; fi
done
