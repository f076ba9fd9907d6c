#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): Maven puts no AAR on a class path, so this
# unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
# classes into target/classes (test-only ones into target/test-classes), and runs Debian's aapt
# over src/main/res plus the AndroidX/Material res folders to make every R class and the
# resources .ap_ that Robolectric loads (named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-x" "$t/generated-sources/r"

unpack() { # $1 aar, $2 classes dir
  local aar=$1 name dir
  name=$(dirname "${aar#$t/aar/*/}" | tr / _) # by group path: two AARs are runtime-1.1.1.aar
  dir=$t/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then # Debian's aapt reads no AAPT2-era XML: rewrite the unpacked copy
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
  done
  true
}

res_args=(-S "$base/src/main/res")
packages=(com.github.cytetec.library com.rockerhieu.emojicon com.bratador.analysis)
while IFS= read -r aar; do
  unpack "$aar" "$t/classes"
  dir=$t/aar-x/$(dirname "${aar#$t/aar/*/}" | tr / _)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then packages+=("$pkg"); fi
  case "$aar" in # support-library res clash with AndroidX's; AndroidX keeps their names
    */com/android/support/*|*/android/arch/*) ;;
    *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;;
  esac
done < <(find "$t/aar/main" -name '*.aar' | sort)

while IFS= read -r aar; do
  rel=${aar#$t/aar/test/}
  [ -f "$t/aar/main/$rel" ] || unpack "$aar" "$t/test-classes"
done < <(find "$t/aar/test" -name '*.aar' 2>/dev/null | sort)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.fensaro.jf.mobile | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${assets[@]}" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fensaro.jf.mobile
PROPS
