/*
 * Stand-in for the RF sensor vendor's native library libSensorManager (the native methods of
 * com.adventnet.wifi.tools.rf.SensorManagerAPI). Each method hands on to the Java class
 * sensorlib.SensorLibrary; an exception there is printed and taken as "nothing found" or
 * "failed".
 */
#include <jni.h>

#define API(name) Java_com_adventnet_wifi_tools_rf_SensorManagerAPI_##name
#define STR "Ljava/lang/String;"

static jclass library(JNIEnv *env)
{
    return (*env)->FindClass(env, "sensorlib/SensorLibrary");
}

/* true when the last call threw; the exception is printed and cleared */
static int failed(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static void setString(JNIEnv *env, jclass c, jobject o, const char *field, jobject value)
{
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, field, STR), value);
}

JNIEXPORT void JNICALL API(discoverSensors)(JNIEnv *env, jobject self)
{
    jclass lib = library(env);
    if (failed(env)) return;
    jobjectArray rows = (jobjectArray) (*env)->CallStaticObjectMethod(env, lib,
        (*env)->GetStaticMethodID(env, lib, "discover", "()[[" STR), NULL);
    if (failed(env) || rows == NULL) return;
    jclass details = (*env)->FindClass(env, "com/adventnet/wifi/topology/server/rf/SensorDetails");
    if (failed(env)) return;
    jmethodID init = (*env)->GetMethodID(env, details, "<init>", "()V");
    jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "discoverSensorCallback",
        "(Lcom/adventnet/wifi/topology/server/rf/SensorDetails;)V");
    jsize n = (*env)->GetArrayLength(env, rows);
    for (jsize i = 0; i < n; i++) {
        jobjectArray row = (jobjectArray) (*env)->GetObjectArrayElement(env, rows, i);
        jobject sensor = (*env)->NewObject(env, details, init);
        setString(env, details, sensor, "name", (*env)->GetObjectArrayElement(env, row, 0));
        setString(env, details, sensor, "type", (*env)->GetObjectArrayElement(env, row, 1));
        setString(env, details, sensor, "ipAddress", (*env)->GetObjectArrayElement(env, row, 2));
        setString(env, details, sensor, "macAddress", (*env)->GetObjectArrayElement(env, row, 3));
        (*env)->CallVoidMethod(env, self, callback, sensor);
        if (failed(env)) return;
    }
}

JNIEXPORT jobject JNICALL API(getSensorNetworkDetails)(JNIEnv *env, jobject self, jstring mac)
{
    jclass lib = library(env);
    if (failed(env)) return NULL;
    jobjectArray values = (jobjectArray) (*env)->CallStaticObjectMethod(env, lib,
        (*env)->GetStaticMethodID(env, lib, "networkDetails", "(" STR ")[" STR), mac);
    if (failed(env) || values == NULL) return NULL;
    jclass c = (*env)->FindClass(env, "com/adventnet/wifi/topology/server/rf/SensorNetworkDetails");
    if (failed(env)) return NULL;
    jobject details = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jstring preferred = (jstring) (*env)->GetObjectArrayElement(env, values, 0);
    const char *p = (*env)->GetStringUTFChars(env, preferred, NULL);
    (*env)->SetIntField(env, details, (*env)->GetFieldID(env, c, "preferredIPAddress", "I"), p[0] == '1');
    (*env)->ReleaseStringUTFChars(env, preferred, p);
    setString(env, c, details, "ipAddress", (*env)->GetObjectArrayElement(env, values, 1));
    setString(env, c, details, "subnetMask", (*env)->GetObjectArrayElement(env, values, 2));
    setString(env, c, details, "gatewayAddress", (*env)->GetObjectArrayElement(env, values, 3));
    return details;
}

JNIEXPORT jboolean JNICALL API(setSensorNetworkDetails)(JNIEnv *env, jobject self, jstring mac, jint preferred,
                                                        jstring ip, jstring mask, jstring gateway)
{
    jclass lib = library(env);
    if (failed(env)) return JNI_FALSE;
    jboolean done = (*env)->CallStaticBooleanMethod(env, lib,
        (*env)->GetStaticMethodID(env, lib, "setNetworkDetails", "(" STR "I" STR STR STR ")Z"),
        mac, preferred, ip, mask, gateway);
    return failed(env) ? JNI_FALSE : done;
}

JNIEXPORT jstring JNICALL API(getSNMPParameter)(JNIEnv *env, jobject self, jstring mac, jstring community,
                                                jstring oid, jstring type)
{
    jclass lib = library(env);
    if (failed(env)) return NULL;
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, lib,
        (*env)->GetStaticMethodID(env, lib, "snmpGet", "(" STR STR STR STR ")" STR), mac, community, oid, type);
    return failed(env) ? NULL : value;
}

JNIEXPORT jboolean JNICALL API(setSNMPParameter)(JNIEnv *env, jobject self, jstring mac, jstring community,
                                                 jstring oid, jstring type, jstring value)
{
    jclass lib = library(env);
    if (failed(env)) return JNI_FALSE;
    jboolean done = (*env)->CallStaticBooleanMethod(env, lib,
        (*env)->GetStaticMethodID(env, lib, "snmpSet", "(" STR STR STR STR STR ")Z"), mac, community, oid, type, value);
    return failed(env) ? JNI_FALSE : done;
}
