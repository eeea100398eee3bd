#!/usr/bin/env bash
# Build step (generate-sources): lays out the sources as built, explodes the AARs, runs Debian's aapt over
# the app res and the AARs' res, writes the R classes and Robolectric's test_config.properties.
# Usage: android-res.sh TARGET APP_PACKAGE MANIFEST RES_DIR BUILD_SOURCES
set -euo pipefail
target=$1 pkg=$2 manifest=$3 res=$4 sources=$5
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# 1. The sources as built: both parts and stubs/, less the files listed in tools/out-of-build.txt.
rm -rf "$sources" && mkdir -p "$sources"
for dir in 001_com/src/main/java 002_onesdkchannel/src/main/java stubs; do
  [ -d "$root/$dir" ] && cp -r "$root/$dir/." "$sources/"
done
grep -v '^\s*\(#\|$\)' "$root/tools/out-of-build.txt" | while read -r file; do
  rm -f "$sources/${file#*/src/main/java/}"
done

# 2. AARs: classes into target/classes (test ones into target/test-classes), res kept for aapt.
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $scope = test ] && rm -rf "$dir/res"   # test AARs give classes only
    if [ -d "$dir/res" ]; then   # what aapt v1 rejects in library res
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    fi
  done
done
for out in "$target/classes" "$target/test-classes"; do rm -rf "$out/META-INF/versions" "$out/module-info.class" "$out/META-INF/MANIFEST.MF"; done

# 3. Ids named by +id in any layout, so that forward references resolve.
mkdir -p "$target/aapt-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$res" "$target"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$target/aapt-ids/values/aapt_ids.xml"

libres=()
for dir in "$target"/aar/*/res; do [ -d "$dir" ] && libres+=(-S "$dir"); done

# 4. Pinned ids: every constant of a hand-written R in the sources becomes a <public> entry.
rm -rf "$target/aapt-public" "$target/aapt-pass1" && mkdir -p "$target/aapt-public/values" "$target/aapt-pass1"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -S "$res" "${libres[@]}" \
  -S "$target/aapt-ids" -I "$framework" -P "$target/aapt-pass1/public.xml" -J "$target/aapt-pass1" >/dev/null
{ echo '<resources>'
  find "$sources" -name R.java | while read -r rfile; do
    awk -v pass1="$target/aapt-pass1/public.xml" '
      BEGIN { while ((getline line < pass1) > 0) if (match(line, /type="[^"]*" name="[^"]*"/)) {
                split(substr(line, RSTART, RLENGTH), p, "\""); key = p[2] "/" p[4]; gsub(/\./, "_", key); real[key] = p[4] } }
      /static final class/ { type = $5 }
      /static final int [A-Za-z0-9_]+ *= *[0-9]+/ {
        name = $5; id = $7; sub(/;.*/, "", id)
        if (type == "styleable") next
        if ((type "/" name) in real) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, real[type "/" name], id
        else print "android-res: " type "/" name " names no resource; not pinned" > "/dev/stderr" }' "$rfile"
  done
  echo '</resources>'; } > "$target/aapt-public/values/public.xml"

# 5. The resource table, the app R and the .ap_ that Robolectric loads.
rm -rf "$target/aapt-out" "$target/generated-sources/r" && mkdir -p "$target/aapt-out" "$target/generated-sources/r"
assets=()
[ -d "$(dirname "$res")/assets" ] && assets=(-A "$(dirname "$res")/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -S "$target/aapt-public" -S "$res" \
  "${libres[@]}" -S "$target/aapt-ids" -I "$framework" "${assets[@]}" \
  -J "$target/aapt-out" --output-text-symbols "$target/aapt-out" -F "$target/resources.ap_"
rpath=${pkg//.//}/R.java
if [ ! -e "$sources/$rpath" ]; then
  mkdir -p "$target/generated-sources/r/$(dirname "$rpath")"
  cp "$target/aapt-out/$rpath" "$target/generated-sources/r/$rpath"
fi

# 6. One R per AAR package, with only that AAR's symbols, valued from the app's table.
: > "$target/aapt-out/missing-symbols.txt"
for dir in "$target"/aar/*; do
  [ -s "$dir/R.txt" ] && [ -e "$dir/AndroidManifest.xml" ] || continue
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$lib" ] && [ "$lib" != "$pkg" ] || continue
  out=$target/generated-sources/r/${lib//.//}/R.java
  [ -e "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v lib="$lib" -v missing="$target/aapt-out/missing-symbols.txt" '
    FNR == NR { val[$2 "/" $3] = $0; next }
    { kind = $1; type = $2; name = $3
      if (val[type "/" name] != "") { split(val[type "/" name], v, " "); $0 = val[type "/" name]; value = substr($0, index($0, $4)) }
      else { print lib " " type "/" name >> missing; value = (kind == "int[]") ? "{ }" : "0" }
      if (!(type in seen)) { seen[type] = 1; order[++n] = type }
      body[type] = body[type] "    public static " (kind == "int[]" ? "final int[] " : "final int ") name " = " value ";\n" }
    END { print "package " lib ";\npublic final class R {"
          for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
          print "}" }' "$target/aapt-out/R.txt" "$dir/R.txt" > "$out"
done

# 7. Robolectric reads the binary resources from here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
