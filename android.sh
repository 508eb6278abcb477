#!/bin/bash
# Android build steps for Maven, run by maven-antrun-plugin (phase generate-sources) in the project folder.
# $1 = class path holding jetifier-processor. In: target/aar-{main,test}.txt, the AARs' paths (dependency plugin).
# Out: the AARs' classes in target/classes (test AARs: target/test-classes), jetified where they use
# android.support; R.java for the app and each library package in target/generated-sources/r;
# target/app-res.apk and com/android/tools/test_config.properties for Robolectric's binary resources.
set -eu
command -v aapt >/dev/null || { echo "android.sh: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=$PWD/target U=$PWD/target/aar APK=$PWD/target/app-res.apk M=$PWD/src/main/AndroidManifest.xml
C=$PWD/target/test-classes/com/android/tools/test_config.properties   # written last: the up-to-date stamp
[ -f "$C" ] && [ -z "$(find pom.xml "$0" "$M" src/main/res "$T"/aar-*.txt -newer "$C" | head -1)" ] && exit 0
rm -rf "$U" "$T"/generated-sources/r "$C" && mkdir -p "$U" "$T"/generated-sources/r "${C%/*}"
pkg() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

# 1. unpack every AAR; jetify those whose classes, resources or manifest name android.support
jet=()
for s in main test; do for f in $(tr : ' ' < "$T"/aar-$s.txt); do
  d=$U/$s/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [[ $f == */androidx/* || $f == */com/google/android/* ]] && continue  # androidx already
  if unzip -p "$d"/classes.jar | grep -qa 'android/support/' || grep -rqs 'android\.support\.' "$d"/res "$d"/AndroidManifest.xml
  then jet+=("$f" "$d.jetified.aar"); fi
done; done
if [ ${#jet[@]} -gt 0 ]; then
  cat > "$T"/Jetify.java <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.*;
public class Jetify { public static void main(String[] a) {
  Set<FileMapping> m = new HashSet<>();
  for (int i = 0; i < a.length; i += 2) m.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
  Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
      .transform2(m, true, false);
}}
EOF
  java -cp "$1" "$T"/Jetify.java "${jet[@]}"
  for ((i = 1; i < ${#jet[@]}; i += 2)); do d=${jet[i]%.jetified.aar}; rm -rf "$d"; unzip -qo "${jet[i]}" -d "$d"; done
fi

# 2. library classes onto the class paths
for d in "$U"/main/*/ "$U"/test/*/; do
  out=$T/classes; [[ $d == "$U"/test/* ]] && out=$T/test-classes
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x META-INF/MANIFEST.MF; done
done

# 3. aapt2-only syntax that Debian's aapt 1 rejects, and folders for API levels above framework-res (29)
for d in "$U"/*/*/res/*-v[0-9]*; do v=${d##*-v}; [[ $v =~ ^[0-9]+$ ]] && [ "$v" -gt 29 ] && rm -rf "$d"; done
find "$U" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#"@id/#"@+id/#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g'

# 4. resources: the app's first (it wins), then every library's; one R.java per package
S=(-S src/main/res) P=()
for d in "$U"/main/*/; do
  [ -n "$(ls -A "$d"res 2>/dev/null)" ] && S+=(-S "$d"res) && P+=("$(pkg "$d"AndroidManifest.xml)")
done
[ -d src/main/assets ] && S+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M "$M" "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" -J "$T"/generated-sources/r -F "$APK"

# 5. what Robolectric reads in binary resources mode
cat > "$C" <<EOF
android_merged_manifest=$M
android_resource_apk=$APK
android_custom_package=$(pkg "$M")
EOF
