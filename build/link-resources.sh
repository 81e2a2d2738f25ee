#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes on the class path, compiles the
# libraries' and the app's resources with aapt2, links them with the manifest into the R classes
# and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml

rm -rf "$target/aar" "$target/res-zips" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/res-zips" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

packages=()
zips=()
# androidx first, the old support library last and without overwriting, so androidx's copies of
# the classes both hold win; the support library's res/ is left out (it clashes with androidx's).
for aar in $(ls "$target"/aars/*.aar | sort -t/ -k1 | grep -v -e '/support-' ) $(ls "$target"/aars/support-*.aar); do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -qo "$aar" -d "$dir"
    case "$name" in
        monitor-*|tracing-*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qn "$jar" -d "$out"
    done
    case "$name" in
        support-*|monitor-*|tracing-*) continue ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/res-zips/$name.zip"
        zips+=(-R "$target/res-zips/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt2 compile --dir "$base/src/main/res" -o "$target/res-zips/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$manifest" -o "$target/resources.ap_" \
    --java "$target/generated-sources/r" --auto-add-overlay \
    "${zips[@]}" -R "$target/res-zips/app.zip" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=sytalio.apsolution.soffu
PROPS
