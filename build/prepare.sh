#!/bin/sh
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars (classes into
# target/classes, resources for aapt), makes R and the resource APK with Debian's aapt, writes
# Robolectric's test_config.properties and generates the protobuf messages with protoc.
set -e
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/generated-sources/proto $T/test-classes/com/android/tools
RES=""
PKGS=""
for aar in $T/aars/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        # This aapt rejects the short <id name="x"/> tag
        [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    if [ ! -f "$d/.unpacked" ] || [ ! -d $T/classes/androidx ]; then
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'
        done
        touch "$d/.unpacked"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M 001_app/src/main/AndroidManifest.xml -S 001_app/src/main/res $RES -A 001_app/src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r ${PKGS:+--extra-packages $PKGS} -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/001_app/src/main/AndroidManifest.xml
android_custom_package=com.quatetec.starryskylive
PROPS

PROTOS=$(find 001_app/src/main/proto -name '*.proto' 2>/dev/null || true)
[ -z "$PROTOS" ] || protoc --proto_path=001_app/src/main/proto --java_out=$T/generated-sources/proto $PROTOS
