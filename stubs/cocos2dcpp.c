/*
 * Stand-in for the game's native library, libcocos2dcpp (the cocos2d-x game itself is not here).
 * It holds the one JNI entry mokken declares; rewardSuccess prints a line on Java's System.out.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_jp_lannero_app_mokken_mokken_rewardSuccess(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID out_field = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, out_field);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, "native rewardSuccess()"));
}
