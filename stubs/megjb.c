/*
 * Stand-in for the native game (libmegjb): each call from the pay layer prints one line, through
 * Java's System.out, saying what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *line) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_mf_lb_BigGiftBagLayer_javaCallCPayGiftSuccess(JNIEnv *env, jclass cls, jint rewardGold) {
	char line[64];
	snprintf(line, sizeof line, "game: gift paid, %d diamonds", (int) rewardGold);
	tell(env, line);
}

JNIEXPORT void JNICALL Java_org_mf_lb_BigGiftBagLayer_javaCallCPayGiftFail(JNIEnv *env, jclass cls) {
	tell(env, "game: gift not paid");
}
