#!/usr/bin/env bash
# Build step that Maven runs before compiling: unpacks the AARs that Maven copied to target/aar
# (and target/aar-test), puts their classes on the class path, and compiles the app's resources
# together with theirs with aapt into R.java (for the app and each library that reads its own R)
# and the resource package that Robolectric reads.
#
# It also mends one check of AndroidAnnotations 4.8.0 for javac 16 and later, where every class
# type is also an ErrorType: the processor then takes the hand-written AppPrefs_ for a class not
# generated yet and drops each @Pref field. The mended class, tested by getKind() alone, sits in
# target/classes, ahead of the processor's jar on the class path.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res=() pkgs=()
for a in aar/*.aar aar-test/*.aar; do
    [ -f "$a" ] || continue
    d=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    out=classes; [[ $a == aar-test/* ]] && out=test-classes
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
    [[ $a == aar-test/* ]] && continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
helper=org/androidannotations/internal/core/helper/CoreValidatorHelper.class
mkdir -p "classes/$(dirname $helper)"
unzip -p processor/androidannotations.jar $helper \
    | LC_ALL=C sed 's|javax/lang/model/type/ErrorType|javax/lang/model/type/UnionType|' > classes/$helper
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I "$(dpkg -L android-framework-res | grep 'framework-res\.apk$')" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<CONFIG
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
android_custom_package=de.lorvara.app
CONFIG
