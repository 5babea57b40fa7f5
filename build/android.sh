#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes into target/classes,
# androidx.test:monitor's into target/test-libs for the tests), then has Debian's aapt make R
# and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/r"
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [[ $dir == */androidx.test.monitor ]]; then
        cp "$dir/classes.jar" "$t/test-libs/monitor.jar"
    elif [[ -f $dir/classes.jar ]]; then
        unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
    fi
done
res=()
for lib in appcompat-v7 recyclerview-v7 coordinatorlayout support-compat; do
    res+=(-S "$t/aar/com.android.support.$lib/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
