/*
 * Stand-in for the game engine's native library "bonsai", which belongs to the engine's maker and
 * cannot be had here. Like the engine, it creates the PlatformProxy for the activity through its
 * private constructor, keeps it and returns a non-zero handle.
 */
#include <jni.h>

static jobject proxy;
static jint instances;

JNIEXPORT jint JNICALL Java_com_sollato_apps_farmheroes2_PlatformProxy_createNativeInstance(
        JNIEnv *env, jclass clazz, jobject activity)
{
    jmethodID init = (*env)->GetMethodID(env, clazz, "<init>",
            "(Lcom/sollato/apps/farmheroes2/BonsaiActivity;)V");
    jobject local = (*env)->NewObject(env, clazz, init, activity);
    if (local == NULL)
        return 0;
    proxy = (*env)->NewGlobalRef(env, local);
    return ++instances;
}
