/*
 * Stand-in for the project's native library "nativelib", whose hidden keys and server address are
 * not part of this tree. It decodes nothing and holds no key: the AppSync server is the setting
 * LIPSI_SERVER_URL (Java system property first, else the environment variable) + "/graphql", and
 * both AWS keys are empty.
 * JNI side of com.melvatec.lipsi.helper.env.LipsiNativeHelper (object, @JvmStatic external funs).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char *SETTING = "LIPSI_SERVER_URL";

/* BASE + "/graphql"; BASE from System.getProperty(SETTING), else getenv(SETTING), else "". */
static jstring server_url(JNIEnv *env, const char *path) {
    char *base = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = system ? (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (getProperty) {
        jstring name = (*env)->NewStringUTF(env, SETTING);
        jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
        } else if (value) {
            const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
            base = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
    } else {
        (*env)->ExceptionClear(env);
    }
    if (!base || !*base) {
        const char *fromEnv = getenv(SETTING);
        free(base);
        base = strdup(fromEnv ? fromEnv : "");
    }
    size_t n = strlen(base);
    while (n > 0 && base[n - 1] == '/') base[--n] = '\0';
    char *url = malloc(n + strlen(path) + 1);
    strcpy(url, base);
    strcat(url, path);
    jstring result = (*env)->NewStringUTF(env, url);
    free(url);
    free(base);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_melvatec_lipsi_helper_env_LipsiNativeHelper_getAWSAppSyncServer(JNIEnv *env, jclass cls, jint type) {
    return server_url(env, "/graphql");
}

JNIEXPORT jstring JNICALL
Java_com_melvatec_lipsi_helper_env_LipsiNativeHelper_getAWSAccessKeyId(JNIEnv *env, jclass cls, jint type) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_melvatec_lipsi_helper_env_LipsiNativeHelper_getAWSSecretKey(JNIEnv *env, jclass cls, jint type) {
    return (*env)->NewStringUTF(env, "");
}
