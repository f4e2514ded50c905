/*
 * Holds a lazily computed value and declares the static native entry points. Native state is
 * reached through long handles. sceneNew returns a scene handle that hostNew and overlayNew take
 * to create further handles, and sceneFree, hostFree and overlayFree are declared for releasing
 * them. Calling any native method before its library is loaded throws UnsatisfiedLinkError.
 */
package ru.lanbeto.app;

import android.graphics.Bitmap;

import lazy.LazyFactory;

import app.ui2.ResourceProvider;

import holder.LazyValue;

/* JNI-привязки к нативной части. */
public final class MarkNative {
    /**
     * Built once at class initialization. lazyCache refers to this same instance, so both fields
     * share one cached result.
     */
    public static final LazyValue initializer = LazyFactory.of(new ResourceProvider(20));

    /* Whether the native library loaded (ResourceProvider kind 20), tried once. */
    @SuppressWarnings("unchecked")
    public static final LazyValue<Boolean> lazyCache = initializer;

    public static final native long camGet(long handle, double[] out);

    public static final native long camSeq(long handle);

    public static final native void clearFailed(long handle);

    public static final native void clearMapObjs(long handle);

    public static final native void hostFree(long handle);

    public static final native long hostNew(long scene);

    public static final native void kick(long handle);

    public static final native int lampBoxes(long handle, float[] out);

    public static final native boolean mapCommit(long handle, int id, int[] ints, float[] floats);

    public static final native void mapPublish(long handle);

    public static final native boolean mapPut(long handle, int level, int column, int row, Bitmap image);

    public static final native void mapReset(long handle);

    public static final native long overlayCost(long handle);

    public static final native long overlayDraw(long handle, int width, int height);

    public static final native void overlayFree(long handle, boolean release);

    public static final native int overlayInit(long handle);

    public static final native void overlayLost(long handle);

    public static final native long overlayNew(long scene);

    public static final native void overlayParts(long handle, int[] out);

    public static final native boolean overlayTick(long handle, double nowMs);

    public static final native void overlayWait(long handle, long[] out, int mode);

    public static final native void sceneFree(long handle);

    public static final native long sceneNew();

    public static final native boolean setAtlas(long handle, Bitmap atlas, float[] rects, int count);

    public static final native void setFrame(long handle, float[] floats, int[] size, double x, double y, double scale,
            int[] flags, double[] params);

    public static final native void setInMap(long handle, boolean inMap);

    public static final native void setInks(long handle, int[] colors);

    public static final native void setMapLook(long handle, double[] look);

    public static final native void setMarks(long handle, int[] ids, double[] coords, int[] kinds, int[] colors);

    public static final native boolean setObjs(long handle, int count, int[] ids, double[] coords);

    public static final native void setPaths(long handle, int[] ids, int[] offsets, double[] coords, int[] colors,
            int[] widths, int[] styles, double[] params);

    public static final native void state(long handle, int[] out);

    public static final native long tapNew(long handle);
}
