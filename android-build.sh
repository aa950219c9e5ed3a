#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class paths and runs aapt once,
# making R for the app and each library and the resource package that Robolectric reads.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for aar in $t/dependency/*/*.aar; do
  d=$t/aar/$(basename $aar .aar)
  rm -rf $d && unzip -qo $aar -d $d
  if [[ $aar == */test/* ]]; then
    unzip -qo $d/classes.jar -d $t/test-classes
  else
    unzip -qo $d/classes.jar -d $t/classes
    [ -d $d/res ] && res+=(-S $d/res)
    pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) \
  -J $t/generated-sources/r -F $t/relaxer.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.galderel.relaxer\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/relaxer.ap_" > $t/test-classes/com/android/tools/test_config.properties
