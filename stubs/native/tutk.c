/*
 * Stand-in for the native libraries "IOTCAPIs" and "AVAPIs" that ConnectControl loads (the TUTK
 * P2P library, not published). Their Java side is stubs/libs/java/com/tutk/IOTC, which does the
 * work in Java; the libraries only need to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
