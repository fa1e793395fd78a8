/*
 * Stand-in for libICLogger, the galvilio scale SDK's native file logger, which can't be had.
 * It does the logger's work for com.galvilio.logger.ICLogger: each line at or above the level set
 * by Init is appended to <path>/<name><ext> (a "." is put before an extension without one), as
 * "yyyy-MM-dd HH:mm:ss LEVEL tag method:line text", and also printed when console output is on.
 * Arguments are taken in the order ICLogger passes them. Built by the pom with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <sys/stat.h>

static int min_level = 0;
static int show_console = 0;
static const char *LEVELS[] = {"DEBUG", "INFO", "WARN", "ERROR"};

static void configure(jint level, jboolean console) {
    min_level = level;
    show_console = console ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_galvilio_logger_ICLogger_destory(JNIEnv *env, jclass cls) {
    min_level = 0;
    show_console = 0;
}

JNIEXPORT void JNICALL Java_com_galvilio_logger_ICLogger_init_1native(JNIEnv *env, jclass cls, jstring path, jstring name,
        jstring ext, jint level, jboolean console) {
    configure(level, console);
}

JNIEXPORT void JNICALL Java_com_galvilio_logger_ICLogger_init_1native_1ex(JNIEnv *env, jclass cls, jstring path, jstring name,
        jstring ext, jint level, jint max_days, jboolean console) {
    configure(level, console);
}

JNIEXPORT void JNICALL Java_com_galvilio_logger_ICLogger_set_1show_1console_1log(JNIEnv *env, jclass cls, jboolean console) {
    show_console = console ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_galvilio_logger_ICLogger_log_1data_1native(JNIEnv *env, jclass cls, jstring path, jstring name,
        jint level, jstring tag, jstring method, jint line, jstring ext, jint encrypt, jbyteArray data, jint length) {
    if (level < min_level || path == NULL || name == NULL || data == NULL) {
        return;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *e = ext == NULL ? "" : (*env)->GetStringUTFChars(env, ext, NULL);
    const char *t = tag == NULL ? "" : (*env)->GetStringUTFChars(env, tag, NULL);
    const char *m = method == NULL ? "" : (*env)->GetStringUTFChars(env, method, NULL);
    jsize size = (*env)->GetArrayLength(env, data);
    if (length < 0 || length > size) {
        length = size;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);

    char file[4096];
    snprintf(file, sizeof(file), "%s/%s%s%s", p, n, (e[0] == '\0' || e[0] == '.') ? "" : ".", e);
    mkdir(p, 0775);
    char stamp[32];
    time_t now = time(NULL);
    strftime(stamp, sizeof(stamp), "%Y-%m-%d %H:%M:%S", localtime(&now));
    const char *lv = level >= 0 && level < 4 ? LEVELS[level] : "LOG";
    FILE *out = fopen(file, "a");
    if (out != NULL) {
        fprintf(out, "%s %s %s %s:%d %.*s\n", stamp, lv, t, m, (int) line, (int) length, (const char *) bytes);
        fclose(out);
    }
    if (show_console) {
        printf("%s %s %s %s:%d %.*s\n", stamp, lv, t, m, (int) line, (int) length, (const char *) bytes);
    }

    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (method != NULL) (*env)->ReleaseStringUTFChars(env, method, m);
    if (tag != NULL) (*env)->ReleaseStringUTFChars(env, tag, t);
    if (ext != NULL) (*env)->ReleaseStringUTFChars(env, ext, e);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, path, p);
}
