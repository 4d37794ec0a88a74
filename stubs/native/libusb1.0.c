/* Stand-in for libusb1.0, the USB layer the reader driver loads first: the stand-in reader
 * (libreader.art) needs nothing from it, so it only loads. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	return JNI_VERSION_1_6;
}
