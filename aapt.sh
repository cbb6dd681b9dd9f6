# Unpacks the AARs that Maven copied to target/aar into the class path and compiles the resources
# with Debian's aapt into target/resources.ap_, with R.java in target/gen.
set -e
cd target
rm -rf aar-x gen && mkdir -p aar-x gen classes/com/android/tools
res= pkgs=
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
    [ ! -d "$d/res" ] || res="$res -S $d/res"
    [ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
