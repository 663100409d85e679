/* Stand-in for libEdit.so, the app's native image engine, which cannot be had here.
 * A plain stand-in of the renderer: it keeps the folders and the edit stack, reports the size of
 * original.jpg, and saves by copying original.jpg; drawing, view and thumbnail calls draw nothing.
 * Every event goes back through Edit.callback, as the real engine's do. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include "exif.h"

#define CALLBACK_IMAGE_READY 1
#define CALLBACK_RENDER_READY 2
#define CALLBACK_SAVE_DONE 4
#define MAX_STACK 256

static char files_dir[4096];
static char pictures_dir[4096];
static int depth;

static void callback(JNIEnv *env, jobject thiz, int type, int arg0, int arg1,
                     const char *str0, const char *str1)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID method = (*env)->GetMethodID(env, cls, "callback",
                                           "(IIILjava/lang/String;Ljava/lang/String;)V");
    jstring s0 = str0 ? (*env)->NewStringUTF(env, str0) : NULL;
    jstring s1 = str1 ? (*env)->NewStringUTF(env, str1) : NULL;
    (*env)->CallVoidMethod(env, thiz, method, type, arg0, arg1, s0, s1);
}

static void copy_string(JNIEnv *env, jstring src, char *dst, size_t size)
{
    const char *chars = (*env)->GetStringUTFChars(env, src, NULL);
    snprintf(dst, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, src, chars);
}

static int copy_file(const char *src, const char *dst)
{
    char buf[65536];
    size_t n;
    int ok = 1;
    FILE *in = fopen(src, "rb");
    FILE *out = in ? fopen(dst, "wb") : NULL;
    if (out == NULL) {
        if (in)
            fclose(in);
        return 0;
    }
    while ((n = fread(buf, 1, sizeof buf, in)) > 0)
        ok = ok && fwrite(buf, 1, n, out) == n;
    fclose(in);
    return fclose(out) == 0 && ok;
}

static void original_path(char *path, size_t size)
{
    snprintf(path, size, "%s/original.jpg", files_dir);
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_init(JNIEnv *env, jobject thiz, jobject assets,
        jstring filesDir, jstring picturesDir, jint thumbSize)
{
    copy_string(env, filesDir, files_dir, sizeof files_dir);
    copy_string(env, picturesDir, pictures_dir, sizeof pictures_dir);
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_destroy(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_create(JNIEnv *env, jobject thiz)
{
    depth = 0;
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_resume(JNIEnv *env, jobject thiz)
{
    char path[4200];
    int width, height;
    original_path(path, sizeof path);
    if (exif_image_size(path, &width, &height) == 0)
        callback(env, thiz, CALLBACK_IMAGE_READY, width, height, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_pause(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_surface(JNIEnv *env, jobject thiz, jint w, jint h)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_draw(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_save(JNIEnv *env, jobject thiz)
{
    char original[4200], target[4300], preview[4200], stamp[32];
    int width = 0, height = 0;
    time_t now = time(NULL);
    original_path(original, sizeof original);
    exif_image_size(original, &width, &height);
    strftime(stamp, sizeof stamp, "%Y%m%d_%H%M%S", localtime(&now));
    snprintf(target, sizeof target, "%s/%s.jpg", pictures_dir, stamp);
    for (int i = 1; access(target, F_OK) == 0; ++i)
        snprintf(target, sizeof target, "%s/%s_%d.jpg", pictures_dir, stamp, i);
    snprintf(preview, sizeof preview, "%s/preview.jpg", files_dir);
    copy_file(original, target);
    copy_file(original, preview);
    callback(env, thiz, CALLBACK_SAVE_DONE, width, height, target, "jpg");
}

JNIEXPORT jint JNICALL Java_com_belmevel_lib_Edit_count(JNIEnv *env, jobject thiz)
{
    return depth;
}

JNIEXPORT jboolean JNICALL Java_com_belmevel_lib_Edit_pop(JNIEnv *env, jobject thiz)
{
    if (depth == 0)
        return JNI_FALSE;
    --depth;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_set(JNIEnv *env, jobject thiz, jobject params)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_context(JNIEnv *env, jobject thiz, jstring path)
{
}

JNIEXPORT jint JNICALL Java_com_belmevel_lib_Edit_push(JNIEnv *env, jobject thiz, jstring path,
        jobject params)
{
    if (depth == MAX_STACK)
        return -1;
    return depth++;
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_setPanAndZoom(JNIEnv *env, jobject thiz,
        jfloat offsetX, jfloat offsetY, jfloat scale)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_requestRenderCallback(JNIEnv *env, jobject thiz)
{
    callback(env, thiz, CALLBACK_RENDER_READY, 0, 0, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_setView(JNIEnv *env, jobject thiz, jint type,
        jfloat param)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_filterThumb(JNIEnv *env, jobject thiz,
        jobject thumb, jint info, jfloat scale)
{
}

JNIEXPORT void JNICALL Java_com_belmevel_lib_Edit_refreshThumb(JNIEnv *env, jobject thiz)
{
}
