#!/usr/bin/env bash
# Build step run by Maven (process-resources): builds the native stand-ins in stubs/native into
# <target>/native, the java.library.path of the tests: libh264decoder.so (decoding with Debian's
# libavcodec, package libavcodec-dev), libIOTCAPIs.so and libAVAPIs.so, and the camera stand-in's
# video, camera-pattern.frames, encoded by camera-pattern.
set -euo pipefail
target=${1:-target}
out="$target/native"
mkdir -p "$out"
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
jni=(-I"$java_home/include" -I"$java_home/include/linux")
gcc -O2 -shared -fPIC "${jni[@]}" stubs/native/h264decoder.c -o "$out/libh264decoder.so" $(pkg-config --cflags --libs libavcodec libavutil)
gcc -O2 -shared -fPIC "${jni[@]}" stubs/native/tutk.c -o "$out/libIOTCAPIs.so"
cp "$out/libIOTCAPIs.so" "$out/libAVAPIs.so"
gcc -O2 stubs/native/camera-pattern.c -o "$out/camera-pattern" $(pkg-config --cflags --libs libavcodec libavutil)
"$out/camera-pattern" "$out/camera-pattern.frames"
