#!/bin/sh
# Called by Maven (generate-sources): unpacks the AARs, makes R and the resource table with
# Debian's aapt, builds libwccode-lib and writes Robolectric's test config.
# Arguments: target dir, classes dir, framework-res.apk, java.home
set -e
T=$1; CLASSES=$2; FRAMEWORK=$3; JHOME=$4
BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$CLASSES" "$T/native" "$T/generated-sources/r" "$T/test-config/com/android/tools"
rm -rf "$T/aarx"; mkdir -p "$T/aarx"
RES_ARGS=""; PKGS="cn.talroro:com.welvovel.base"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aarx/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$CLASSES" -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (e.g. lifecycleScope) through its META-INF/*.kotlin_module.
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$CLASSES" 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/*'; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case ":$PKGS:" in *":$pkg:"*) ;; *) PKGS="$PKGS:$pkg";; esac
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name=".."/>, formats on android: attrs, nor forward @id references.
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:\([^"]*\)"/<attr name="android:\1"/g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES_ARGS="$RES_ARGS -S $dir/res"
  fi
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" $RES_ARGS \
  -I "$FRAMEWORK" --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=cn.melnoto.main
PROPS
gcc -shared -fPIC -O2 -I"$JHOME/include" -I"$JHOME/include/linux" \
  -o "$T/native/libwccode-lib.so" "$BASE/src/main/c/wccode-lib.c"
