#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class path and makes the R classes.
# 1. Each .aar is unzipped into target/aar/<name>; its classes.jar and libs/*.jar are unzipped
#    into target/classes (main AARs) or target/test-classes (test AARs), where javac, kotlinc and
#    the tests see them.
# 2. One aapt run packs src/main/res with every AAR's res into target/resources.ap_ and writes
#    com.tech.humanperitus.R plus each AAR's R into target/generated-sources/r.
# 3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
unpack() { # <folder of .aar files> <class output>
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$1" != $T/aars ] && [ -e $T/aars/$name.aar ] && continue
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*'
    done
  done
  return 0
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# The player module's R (one string, two drawables), made from the app's resources.
packages+=(com.google.android.exoplayer2.mylib)
# The PayU checkout UI's R (three drawables) for its decompiled card fragment, made from the app's resources.
packages+=(com.payu.ui)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.tech.humanperitus
PROPS

# The class path of the main code (dependency jars plus the unpacked AAR classes), for javac runs
# by hand.
echo "$(cat $T/deps-cp.txt):$(pwd)/$T/classes" > $T/cp.txt
