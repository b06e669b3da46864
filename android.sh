#!/usr/bin/env bash
# Called by the pom. "main": unpacks the app's AARs, puts their classes into target/classes and
# builds R and target/resources.ap_ with aapt. "test": puts the test AARs' classes into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/target"
scope=$1
out=classes; [ "$scope" = test ] && out=test-classes
mkdir -p "$out"
res=(); pkgs=()
for aar in aar/"$scope"/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res") || true
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ "$scope" = main ] || exit 0
mkdir -p generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J generated-sources/r -F resources.ap_
