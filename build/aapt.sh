#!/usr/bin/env bash
# Compiles the app's resources with every unpacked library's resources (aapt v1), making
# target/resources.ap_ (loaded by Robolectric) and the R classes of the app and each library.
# Args: target-dir app-package framework-res.apk
set -euo pipefail
t=$1; pkg=$2; fw=$3
cd "$(dirname "$0")/.."
extra=()
sargs=(-S src/main/res)
for d in "$t"/aars/*/; do
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    sargs+=(-S "$d/res"); extra+=("$p")
  elif [ -s "$d/R.txt" ]; then
    # No resources of its own, but its code reads R fields of its dependencies' resources
    # (Conductor: R.id.view_tree_lifecycle_owner): it gets an R class too.
    extra+=("$p")
  fi
done
# Packages whose R the project's own code imports
for p in $(cat build/r-packages.txt 2>/dev/null); do extra+=("$p"); done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
joined=$(IFS=:; echo "${extra[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${sargs[@]}" -I "$fw" -F "$t/resources.ap_" -m -J "$t/generated-sources/r" \
  --custom-package "$pkg" ${joined:+--extra-packages "$joined"}
# The library bytecode reads ColorStateListItem_android_lStar (the attribute aapt v1 lacks):
# it gets the index of ColorStateListItem_lStar.
for r in $(grep -rl 'int ColorStateListItem_lStar' "$t/generated-sources/r" || true); do
  grep -q 'ColorStateListItem_android_lStar' "$r" || \
    sed -i -E 's/(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar = \3;/' "$r"
done
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(cd "$t" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$pkg
P
