#!/usr/bin/env bash
# Build step (args: project, target, data binding compiler class path): unzips the AARs into
# target/classes, generates the binding classes, and has aapt compile the resources and write R.
set -e
base=$1 target=$2 gen=$2/gen
rm -rf "$gen"/{res,java,layoutInfo,classLog,aar}
mkdir -p "$gen/aar" "$target/classes" "$target/test-classes/com/android/tools"
res= pkgs=
for aar in $(grep -o '=.*\.aar$' "$gen/deps.properties" | cut -c2- | sort -u); do
  dir=$gen/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ]; then
    # forms that Debian's aapt does not know
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g;
      s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    res="$res -S $dir/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
java -cp "$3" "$base/src/build/Binding.java" "$base/src/main/res" "$gen/res" "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$gen/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.apk" -J "$gen/java" --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" "$target/app.apk" \
  > "$target/test-classes/com/android/tools/test_config.properties"
