// Native half of com.dalvedor.STInterface: one soundtouch::SoundTouch per Java object, its pointer
// kept in the object's mNativeContext. Built against Debian's SoundTouch, whose samples are floats.
#include <jni.h>
#include <vector>
#include <SoundTouch.h>

using soundtouch::SoundTouch;
using soundtouch::SAMPLETYPE;

static jfieldID contextField(JNIEnv *env, jobject thiz) {
    return env->GetFieldID(env->GetObjectClass(thiz), "mNativeContext", "J");
}

static SoundTouch *get(JNIEnv *env, jobject thiz) {
    return reinterpret_cast<SoundTouch *>(env->GetLongField(thiz, contextField(env, thiz)));
}

#define ST_METHOD(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_dalvedor_STInterface_##name

ST_METHOD(void, createSoundTouch)(JNIEnv *env, jobject thiz) {
    env->SetLongField(thiz, contextField(env, thiz), reinterpret_cast<jlong>(new SoundTouch()));
}

ST_METHOD(void, destroySoundTouch)(JNIEnv *env, jobject thiz) {
    delete get(env, thiz);
    env->SetLongField(thiz, contextField(env, thiz), 0L);
}

ST_METHOD(jint, getVersion)(JNIEnv *, jobject) {
    return SoundTouch::getVersionId();
}

ST_METHOD(void, setChannels)(JNIEnv *env, jobject thiz, jint n) { get(env, thiz)->setChannels(n); }

ST_METHOD(void, setSampleRate)(JNIEnv *env, jobject thiz, jint rate) { get(env, thiz)->setSampleRate(rate); }

ST_METHOD(void, setTempoChange)(JNIEnv *env, jobject thiz, jfloat v) { get(env, thiz)->setTempoChange(v); }

ST_METHOD(void, setRateChange)(JNIEnv *env, jobject thiz, jfloat v) { get(env, thiz)->setRateChange(v); }

ST_METHOD(void, setPitchSemiTones)(JNIEnv *env, jobject thiz, jfloat v) { get(env, thiz)->setPitchSemiTones(v); }

ST_METHOD(void, flush)(JNIEnv *env, jobject thiz) { get(env, thiz)->flush(); }

ST_METHOD(void, setSettingAAFILTER)(JNIEnv *env, jobject thiz, jint v) {
    get(env, thiz)->setSetting(SETTING_USE_AA_FILTER, v);
}

ST_METHOD(void, setSettingQUICKSEEK)(JNIEnv *env, jobject thiz, jint v) {
    get(env, thiz)->setSetting(SETTING_USE_QUICKSEEK, v);
}

// SoundTouch's documented tuning for speech: 40 ms sequences, a 15 ms seek window, 8 ms overlap.
// 0 gives back its defaults: automatic sequence and seek window, 8 ms overlap.
ST_METHOD(void, setSettingSpeech)(JNIEnv *env, jobject thiz, jint v) {
    SoundTouch *st = get(env, thiz);
    st->setSetting(SETTING_SEQUENCE_MS, v ? 40 : 0);
    st->setSetting(SETTING_SEEKWINDOW_MS, v ? 15 : 0);
    st->setSetting(SETTING_OVERLAP_MS, 8);
}

ST_METHOD(void, putSamples)(JNIEnv *env, jobject thiz, jshortArray samples, jint n) {
    std::vector<SAMPLETYPE> in(n);
    jshort *src = env->GetShortArrayElements(samples, nullptr);
    for (jint i = 0; i < n; i++) in[i] = src[i] / 32768.0f;
    env->ReleaseShortArrayElements(samples, src, JNI_ABORT);
    get(env, thiz)->putSamples(in.data(), n);
}

ST_METHOD(void, receiveSamples)(JNIEnv *env, jobject thiz, jshortArray samples, jint n) {
    std::vector<SAMPLETYPE> out(n);
    jint got = get(env, thiz)->receiveSamples(out.data(), n);
    jshort *dst = env->GetShortArrayElements(samples, nullptr);
    for (jint i = 0; i < n; i++) {
        float v = i < got ? out[i] * 32768.0f : 0.0f;
        dst[i] = (jshort) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : v);
    }
    env->ReleaseShortArrayElements(samples, dst, 0);
}
