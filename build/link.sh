#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin): unpacks the AARs that Maven copied, puts their classes
# on the class path (main ones in target/classes, test ones in target/test-classes) and links the
# app's resources with theirs through Debian's aapt, which writes R and the resource apk that
# Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
target=$1 framework=$2 apk=$3
rm -rf "$target/aar/x" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res) pkgs=()
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/x/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dir/classes"
    done
    # Audience Network's classes are of version 51 but carry no stack maps: as version 50 HotSpot
    # verifies them the old way.
    case $aar in
      *audience-network-sdk*) find "$dir/classes" -name '*.class' -exec perl -0777 -pi -e 'substr($_, 6, 2) = "\x00\x32"' {} + ;;
    esac
    [ -d "$dir/classes" ] && cp -r "$dir/classes/." "$out"
    [ $scope = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -J "$target/generated-sources/r" --custom-package in.story.saver.yuzinc.storysaverforinstagram \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
echo "android_resource_apk=$apk" > "$target/test-classes/com/android/tools/test_config.properties"
