#!/usr/bin/env bash
# Build step run by Maven in generate-sources (exec-maven-plugin), with the target folder as $1:
# unpacks the support library's AARs (classes into target/classes, res for aapt), unpacks the
# AARs that Robolectric needs into target/test-aar-classes, makes R and the resource apk with
# Debian's aapt, and builds the native engine stand-in (stubs/native) with gcc.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/../.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

# Extracts the classes of each AAR in $1 into $2; an AAR whose classes.jar is empty exits 11.
unpack_classes() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        name="$(basename "$aar" .aar)"
        rm -rf "$target/aar/$name"
        mkdir -p "$target/aar/$name"
        unzip -q -o "$aar" -d "$target/aar/$name"
        if [ -f "$target/aar/$name/classes.jar" ]; then
            unzip -q -o "$target/aar/$name/classes.jar" '*.class' -d "$2" || [ $? -eq 11 ]
        fi
    done
}

unpack_classes "$target/aars" "$target/classes"
unpack_classes "$target/test-aars" "$target/test-aar-classes"

# R for the app and for each library package, and the resource apk that Robolectric loads
res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/proed.apk"

# The native engine stand-in, found through java.library.path
java_home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
native="$target/native"
mkdir -p "$native"
cflags=(-shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux")
gcc "${cflags[@]}" -o "$native/libgnustl_shared.so" "$root/stubs/native/gnustl_shared.c"
gcc "${cflags[@]}" -o "$native/libexifShared.so" "$root/stubs/native/exif.c"
gcc "${cflags[@]}" -o "$native/libEdit.so" "$root/stubs/native/edit.c" \
    -L"$native" -lexifShared -Wl,-rpath,'$ORIGIN'
