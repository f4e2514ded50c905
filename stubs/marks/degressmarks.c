/*
 * A stand-in for the native marks renderer (library "degressmarks"), written for this project.
 * It implements the native methods of ru.lanbeto.app.MarkNative with plain work and draws nothing:
 * handles are counters of small allocated structs, setters keep what they are given, and getters
 * report that state back.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define OBJ_LAYERS 16
#define OBJ_INTS 8      /* ints per object in setObjs */
#define OBJ_COORDS 10   /* doubles per object in setObjs */
#define SLOT_STRIDE 6   /* floats per slot in mapCommit */
#define BOX_STRIDE 5    /* floats per lamp box: id, x0, y0, x1, y1 */

enum { SCENE = 1, OVERLAY, HOST };

typedef struct { void *p; jsize n; } buf;

typedef struct {
    int kind;
    jlong scene;                /* the scene an overlay or host belongs to */
    /* scene */
    long seq;                   /* bumped by every change; overlayWait and overlayDraw watch it */
    long frames;                /* setFrame calls plus overlay draws */
    long frameSets;             /* setFrame calls */
    long kicks;
    double x, y, scale;
    buf frameFloats, frameSize, frameFlags, frameParams;
    buf inks, look;
    buf markIds, markCoords, markKinds, markColors;
    buf pathIds, pathOffsets, pathCoords, pathColors, pathWidths, pathStyles, pathParams;
    int inMap;
    int atlasWidth, atlasHeight, atlasVersion;
    buf atlasRects;
    int viewWidth, viewHeight;  /* last size given to overlayDraw */
    int failed;
    /* map (atlas pages and objects) */
    long puts, publishes;
    int pageCount;
    buf slotIds, slots;
    buf objInts[OBJ_LAYERS], objCoords[OBJ_LAYERS];
    /* overlay */
    int initialized;
    long draws, drawnSeq, waitSeq;
    long lastDrawNanos;
} obj;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static obj **table;
static jlong tableSize;

static long nowNanos(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000000000L + t.tv_nsec;
}

/* Call with lock held. Returns NULL for 0, unknown or freed handles. */
static obj *get(jlong h) {
    return h > 0 && h <= tableSize ? table[h - 1] : NULL;
}

static jlong add(int kind, jlong scene) {
    obj *o = calloc(1, sizeof(obj));
    if (o == NULL) return 0;
    o->kind = kind;
    o->scene = scene;
    pthread_mutex_lock(&lock);
    obj **grown = realloc(table, (tableSize + 1) * sizeof(obj *));
    jlong h = 0;
    if (grown != NULL) {
        table = grown;
        table[tableSize++] = o;
        h = tableSize;
    } else {
        free(o);
    }
    pthread_mutex_unlock(&lock);
    return h;
}

static void drop(buf *b) {
    free(b->p);
    b->p = NULL;
    b->n = 0;
}

static void freeObj(jlong h) {
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    if (o != NULL) {
        table[h - 1] = NULL;
        buf *all[] = { &o->frameFloats, &o->frameSize, &o->frameFlags, &o->frameParams, &o->inks, &o->look,
                       &o->markIds, &o->markCoords, &o->markKinds, &o->markColors, &o->pathIds, &o->pathOffsets,
                       &o->pathCoords, &o->pathColors, &o->pathWidths, &o->pathStyles, &o->pathParams,
                       &o->atlasRects, &o->slotIds, &o->slots };
        for (size_t i = 0; i < sizeof(all) / sizeof(all[0]); i++) drop(all[i]);
        for (int i = 0; i < OBJ_LAYERS; i++) {
            drop(&o->objInts[i]);
            drop(&o->objCoords[i]);
        }
        free(o);
    }
    pthread_mutex_unlock(&lock);
}

/* Replaces b with a copy of the Java array a (size bytes per element); a null array keeps nothing. */
static void keep(JNIEnv *env, buf *b, jarray a, size_t size) {
    drop(b);
    if (a == NULL) return;
    jsize n = (*env)->GetArrayLength(env, a);
    b->p = malloc(n > 0 ? n * size : 1);
    if (b->p == NULL) return;
    b->n = n;
    void *src = (*env)->GetPrimitiveArrayCritical(env, a, NULL);
    if (src != NULL) {
        memcpy(b->p, src, n * size);
        (*env)->ReleasePrimitiveArrayCritical(env, a, src, JNI_ABORT);
    }
}

static jsize len(JNIEnv *env, jarray a) {
    return a == NULL ? -1 : (*env)->GetArrayLength(env, a);
}

static int bitmapInt(JNIEnv *env, jobject bitmap, const char *getter) {
    jclass c = (*env)->GetObjectClass(env, bitmap);
    jmethodID m = (*env)->GetMethodID(env, c, getter, "()I");
    if (m == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jint v = (*env)->CallIntMethod(env, bitmap, m);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return v;
}

JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_sceneNew(JNIEnv *env, jclass cls) {
    return add(SCENE, 0);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_sceneFree(JNIEnv *env, jclass cls, jlong h) {
    freeObj(h);
}

JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_hostNew(JNIEnv *env, jclass cls, jlong scene) {
    pthread_mutex_lock(&lock);
    int ok = get(scene) != NULL;
    pthread_mutex_unlock(&lock);
    return ok ? add(HOST, scene) : 0;
}

JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_tapNew(JNIEnv *env, jclass cls, jlong scene) {
    return Java_ru_lanbeto_app_MarkNative_hostNew(env, cls, scene);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_hostFree(JNIEnv *env, jclass cls, jlong h) {
    freeObj(h);
}

JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_overlayNew(JNIEnv *env, jclass cls, jlong scene) {
    pthread_mutex_lock(&lock);
    int ok = get(scene) != NULL;
    pthread_mutex_unlock(&lock);
    return ok ? add(OVERLAY, scene) : 0;
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_overlayFree(JNIEnv *env, jclass cls, jlong h, jboolean release) {
    freeObj(h);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_kick(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        s->kicks++;
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_clearFailed(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) s->failed = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_setFrame(JNIEnv *env, jclass cls, jlong h, jfloatArray floats,
        jintArray size, jdouble x, jdouble y, jdouble scale, jintArray flags, jdoubleArray params) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->frameFloats, floats, sizeof(jfloat));
        keep(env, &s->frameSize, size, sizeof(jint));
        keep(env, &s->frameFlags, flags, sizeof(jint));
        keep(env, &s->frameParams, params, sizeof(jdouble));
        s->x = x;
        s->y = y;
        s->scale = scale;
        s->frameSets++;
        s->frames++;
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

/*
 * out: latitude, longitude, zoom, pitch, bearing, width, height, then a 4x4 matrix. There is no map
 * camera here: the position is the one last given to setFrame, the size the one last given to
 * overlayDraw, zoom and angles are 0 and the matrix is the identity. Returns the setFrame count, or
 * -1 before the first setFrame.
 */
JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_camGet(JNIEnv *env, jclass cls, jlong h, jdoubleArray out) {
    jdouble v[7 + 16] = { 0 };
    jlong rc = -1;
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL && s->frameSets > 0) {
        v[0] = s->x;
        v[1] = s->y;
        v[5] = s->viewWidth;
        v[6] = s->viewHeight;
        for (int i = 0; i < 4; i++) v[7 + i * 5] = 1.0;
        rc = s->frameSets;
    }
    pthread_mutex_unlock(&lock);
    if (rc >= 0 && out != NULL) {
        jsize n = len(env, out);
        (*env)->SetDoubleArrayRegion(env, out, 0, n < 23 ? n : 23, v);
    }
    return rc;
}

JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_camSeq(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    jlong seq = s != NULL ? s->frameSets : -1;
    pthread_mutex_unlock(&lock);
    return seq;
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_setInks(JNIEnv *env, jclass cls, jlong h, jintArray colors) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->inks, colors, sizeof(jint));
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_setMapLook(JNIEnv *env, jclass cls, jlong h, jdoubleArray look) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->look, look, sizeof(jdouble));
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_setInMap(JNIEnv *env, jclass cls, jlong h, jboolean inMap) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        s->inMap = inMap ? 1 : 0;
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_setMarks(JNIEnv *env, jclass cls, jlong h, jintArray ids,
        jdoubleArray coords, jintArray kinds, jintArray colors) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->markIds, ids, sizeof(jint));
        keep(env, &s->markCoords, coords, sizeof(jdouble));
        keep(env, &s->markKinds, kinds, sizeof(jint));
        keep(env, &s->markColors, colors, sizeof(jint));
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_setPaths(JNIEnv *env, jclass cls, jlong h, jintArray ids,
        jintArray offsets, jdoubleArray coords, jintArray colors, jintArray widths, jintArray styles, jdoubleArray params) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->pathIds, ids, sizeof(jint));
        keep(env, &s->pathOffsets, offsets, sizeof(jint));
        keep(env, &s->pathCoords, coords, sizeof(jdouble));
        keep(env, &s->pathColors, colors, sizeof(jint));
        keep(env, &s->pathWidths, widths, sizeof(jint));
        keep(env, &s->pathStyles, styles, sizeof(jint));
        keep(env, &s->pathParams, params, sizeof(jdouble));
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

/* rects holds four floats (x, y, width, height) per slot; count is the caller's atlas version. */
JNIEXPORT jboolean JNICALL Java_ru_lanbeto_app_MarkNative_setAtlas(JNIEnv *env, jclass cls, jlong h, jobject atlas,
        jfloatArray rects, jint count) {
    if (atlas == NULL || rects == NULL || len(env, rects) % 4 != 0) return JNI_FALSE;
    int width = bitmapInt(env, atlas, "getWidth");
    int height = bitmapInt(env, atlas, "getHeight");
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->atlasRects, rects, sizeof(jfloat));
        s->atlasWidth = width;
        s->atlasHeight = height;
        s->atlasVersion = count;
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
    return s != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_ru_lanbeto_app_MarkNative_mapPut(JNIEnv *env, jclass cls, jlong h, jint level,
        jint column, jint row, jobject image) {
    if (image == NULL || level < 0 || column < 0 || row < 0) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        s->puts++;
        if (level + 1 > s->pageCount) s->pageCount = level + 1;
    }
    pthread_mutex_unlock(&lock);
    return s != NULL ? JNI_TRUE : JNI_FALSE;
}

/* ints holds one id per slot and floats SLOT_STRIDE values per slot; id is the page count. */
JNIEXPORT jboolean JNICALL Java_ru_lanbeto_app_MarkNative_mapCommit(JNIEnv *env, jclass cls, jlong h, jint id,
        jintArray ints, jfloatArray floats) {
    if (id < 0 || ints == NULL || floats == NULL || len(env, floats) != len(env, ints) * SLOT_STRIDE) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->slotIds, ints, sizeof(jint));
        keep(env, &s->slots, floats, sizeof(jfloat));
        s->pageCount = id;
    }
    pthread_mutex_unlock(&lock);
    return s != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_mapPublish(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        s->publishes++;
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_mapReset(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        s->puts = 0;
        s->pageCount = 0;
        drop(&s->slotIds);
        drop(&s->slots);
    }
    pthread_mutex_unlock(&lock);
}

/* count is the object layer; each object takes OBJ_INTS ints and OBJ_COORDS doubles. */
JNIEXPORT jboolean JNICALL Java_ru_lanbeto_app_MarkNative_setObjs(JNIEnv *env, jclass cls, jlong h, jint count,
        jintArray ids, jdoubleArray coords) {
    if (count < 0 || count >= OBJ_LAYERS || ids == NULL || coords == NULL) return JNI_FALSE;
    jsize n = len(env, ids);
    if (n % OBJ_INTS != 0 || len(env, coords) != n / OBJ_INTS * OBJ_COORDS) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        keep(env, &s->objInts[count], ids, sizeof(jint));
        keep(env, &s->objCoords[count], coords, sizeof(jdouble));
    }
    pthread_mutex_unlock(&lock);
    return s != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_clearMapObjs(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        for (int i = 0; i < OBJ_LAYERS; i++) {
            drop(&s->objInts[i]);
            drop(&s->objCoords[i]);
        }
        s->seq++;
    }
    pthread_mutex_unlock(&lock);
}

static jint objCount(obj *s) {
    jint n = 0;
    for (int i = 0; i < OBJ_LAYERS; i++) n += s->objInts[i].n / OBJ_INTS;
    return n;
}

/*
 * Reports the objects of layer 0 (lamps): returns their count and fills as many boxes as out holds.
 * Nothing is laid out on a screen here, so each box is the object's first int with NaN corners.
 */
JNIEXPORT jint JNICALL Java_ru_lanbeto_app_MarkNative_lampBoxes(JNIEnv *env, jclass cls, jlong h, jfloatArray out) {
    jint total = 0;
    jfloat *boxes = NULL;
    jsize fill = 0;
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        total = s->objInts[0].n / OBJ_INTS;
        fill = out != NULL ? len(env, out) / BOX_STRIDE : 0;
        if (fill > total) fill = total;
        boxes = malloc((fill > 0 ? fill : 1) * BOX_STRIDE * sizeof(jfloat));
        for (jsize i = 0; boxes != NULL && i < fill; i++) {
            boxes[i * BOX_STRIDE] = (jfloat) ((jint *) s->objInts[0].p)[i * OBJ_INTS];
            for (int k = 1; k < BOX_STRIDE; k++) boxes[i * BOX_STRIDE + k] = NAN;
        }
    }
    pthread_mutex_unlock(&lock);
    if (boxes != NULL && fill > 0) (*env)->SetFloatArrayRegion(env, out, 0, fill * BOX_STRIDE, boxes);
    free(boxes);
    return total;
}

/*
 * out (10): 0 surface error, 1 frame request, 2 atlas pages, 3 marks, 4 GL time in us, 5 context
 * lost, 6 paths, 7 objects, 8 frame counter, 9 map error. Errors, requests and times stay 0.
 */
JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_state(JNIEnv *env, jclass cls, jlong h, jintArray out) {
    jint v[10] = { 0 };
    pthread_mutex_lock(&lock);
    obj *s = get(h);
    if (s != NULL) {
        v[2] = s->pageCount;
        v[3] = s->markIds.n;
        v[6] = s->pathIds.n;
        v[7] = objCount(s);
        v[8] = (jint) s->frames;
    }
    pthread_mutex_unlock(&lock);
    if (out != NULL) {
        jsize n = len(env, out);
        (*env)->SetIntArrayRegion(env, out, 0, n < 10 ? n : 10, v);
    }
}

JNIEXPORT jint JNICALL Java_ru_lanbeto_app_MarkNative_overlayInit(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    if (o != NULL) o->initialized = 1;
    pthread_mutex_unlock(&lock);
    return o != NULL ? 0 : 3;
}

JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_overlayLost(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    if (o != NULL) o->initialized = 0;
    pthread_mutex_unlock(&lock);
}

/*
 * Waits up to mode milliseconds for the overlay's scene to change, then fills out with the scene's
 * change counter and its kick count.
 */
JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_overlayWait(JNIEnv *env, jclass cls, jlong h, jlongArray out,
        jint mode) {
    long until = nowNanos() + (mode > 0 ? mode : 0) * 1000000L;
    jlong v[2] = { 0, 0 };
    for (;;) {
        pthread_mutex_lock(&lock);
        obj *o = get(h);
        obj *s = o != NULL ? get(o->scene) : NULL;
        int done = s == NULL || s->seq != o->waitSeq || nowNanos() >= until;
        if (done && s != NULL) {
            o->waitSeq = s->seq;
            v[0] = s->seq;
            v[1] = s->kicks;
        }
        pthread_mutex_unlock(&lock);
        if (done) break;
        struct timespec t = { 0, 2000000L };
        nanosleep(&t, NULL);
    }
    if (out != NULL) {
        jsize n = len(env, out);
        (*env)->SetLongArrayRegion(env, out, 0, n < 2 ? n : 2, v);
    }
}

/* Returns the draw count from bit 4 up, bit 3 when the scene changed since the last draw, mode 0. */
JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_overlayDraw(JNIEnv *env, jclass cls, jlong h, jint width,
        jint height) {
    long start = nowNanos();
    jlong rc = -1;
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    obj *s = o != NULL ? get(o->scene) : NULL;
    if (s != NULL) {
        int fresh = o->draws == 0 || s->seq != o->drawnSeq;
        o->drawnSeq = s->seq;
        o->draws++;
        s->frames++;
        s->viewWidth = width;
        s->viewHeight = height;
        rc = (o->draws << 4) | (fresh ? 8 : 0);
        o->lastDrawNanos = nowNanos() - start;
    }
    pthread_mutex_unlock(&lock);
    return rc;
}

/* One render-loop step: draws when the scene changed since the last draw and then returns true (the
   caller loops again at once); returns false when there was nothing new. */
JNIEXPORT jboolean JNICALL Java_ru_lanbeto_app_MarkNative_overlayTick(JNIEnv *env, jclass cls, jlong h, jdouble nowMs) {
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    obj *s = o != NULL ? get(o->scene) : NULL;
    jboolean fresh = JNI_FALSE;
    if (s != NULL && s->seq != o->drawnSeq) {
        o->drawnSeq = s->seq;
        o->draws++;
        s->frames++;
        fresh = JNI_TRUE;
    }
    pthread_mutex_unlock(&lock);
    return fresh;
}

/* Low 32 bits: the last draw's time in microseconds; high 32 bits: 0. */
JNIEXPORT jlong JNICALL Java_ru_lanbeto_app_MarkNative_overlayCost(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    jlong cost = o != NULL ? (o->lastDrawNanos / 1000) & 0xffffffffL : 0;
    pthread_mutex_unlock(&lock);
    return cost;
}

/* out (18): part times stay 0; 5 objects, 6 marks, 7 draws of this overlay. */
JNIEXPORT void JNICALL Java_ru_lanbeto_app_MarkNative_overlayParts(JNIEnv *env, jclass cls, jlong h, jintArray out) {
    jint v[18] = { 0 };
    pthread_mutex_lock(&lock);
    obj *o = get(h);
    obj *s = o != NULL ? get(o->scene) : NULL;
    if (s != NULL) {
        v[5] = objCount(s);
        v[6] = s->markIds.n;
        v[7] = (jint) o->draws;
    }
    pthread_mutex_unlock(&lock);
    if (out != NULL) {
        jsize n = len(env, out);
        (*env)->SetIntArrayRegion(env, out, 0, n < 18 ? n : 18, v);
    }
}
