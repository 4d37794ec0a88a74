/* Stand-in for jiazhaoreg's native OCR recogniser (libjiazhao): hands the image to Debian's tesseract. */
#include <jni.h>
#include <leptonica/allheaders.h>
#include <tesseract/capi.h>

/* Reads the image with leptonica and returns the text tesseract finds in it with the tessdata
 * folder and language given; null when the image cannot be read or tesseract cannot start. */
JNIEXPORT jstring JNICALL Java_com_bit_jiazhao_jiazhaoreg_jz_1reg(JNIEnv *env, jobject self,
		jstring image, jstring tessdata, jstring lang)
{
	if (image == NULL || tessdata == NULL || lang == NULL)
		return NULL;
	const char *path = (*env)->GetStringUTFChars(env, image, NULL);
	const char *data = (*env)->GetStringUTFChars(env, tessdata, NULL);
	const char *language = (*env)->GetStringUTFChars(env, lang, NULL);
	jstring answer = NULL;
	PIX *pix = pixRead(path);
	if (pix != NULL) {
		TessBaseAPI *api = TessBaseAPICreate();
		if (TessBaseAPIInit3(api, data, language) == 0) {
			TessBaseAPISetImage2(api, pix);
			char *text = TessBaseAPIGetUTF8Text(api);
			if (text != NULL) {
				answer = (*env)->NewStringUTF(env, text);
				TessDeleteText(text);
			}
			TessBaseAPIEnd(api);
		}
		TessBaseAPIDelete(api);
		pixDestroy(&pix);
	}
	(*env)->ReleaseStringUTFChars(env, image, path);
	(*env)->ReleaseStringUTFChars(env, tessdata, data);
	(*env)->ReleaseStringUTFChars(env, lang, language);
	return answer;
}
