#!/bin/bash
# Run by Maven (exec-maven-plugin) after the AARs are copied into target/aar: unpacks them, puts
# each AAR's classes on the class path (target/classes), links src/main/res with the AARs' res into R.java
# (one R a package) and a resources .ap_, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
root=$PWD
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res=()
packages=()
for file in target/aar/*.aar; do
    aar=${file%.aar}
    mkdir -p "$aar"
    (cd "$aar" && jar xf "$root/$file")
    if [ -f "$aar/classes.jar" ]; then
        (cd target/classes && jar xf "$root/$aar/classes.jar")
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/app.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/app.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.braroza.instapicsaver.videodownloader
END
