package com.google.common.hash;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static forwarders. Each takes the Hasher as its first argument, passes the value to the
 * Hasher method of the same name, and returns that method's result unchanged.
 */
public final class HasherPrimitiveSinks {
    /**
     * Callers that only feed data may drop the returned sink.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putBoolean(Hasher hasher, boolean b) {
        return hasher.putBoolean(b);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putByte(Hasher hasher, byte b) {
        return hasher.putByte(b);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, ByteBuffer bytes) {
        return hasher.putBytes(bytes);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes) {
        return hasher.putBytes(bytes);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes, int off, int len) {
        // off and len are passed through without any check here, so any range check against the
        // array is left to Hasher.putBytes.
        return hasher.putBytes(bytes, off, len);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putChar(Hasher hasher, char c) {
        return hasher.putChar(c);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putDouble(Hasher hasher, double d) {
        return hasher.putDouble(d);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putFloat(Hasher hasher, float f) {
        return hasher.putFloat(f);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putInt(Hasher hasher, int i) {
        return hasher.putInt(i);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putLong(Hasher hasher, long l) {
        return hasher.putLong(l);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putShort(Hasher hasher, short s) {
        return hasher.putShort(s);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putString(Hasher hasher, CharSequence charSequence, Charset charset) {
        return hasher.putString(charSequence, charset);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putUnencodedChars(Hasher hasher, CharSequence charSequence) {
        return hasher.putUnencodedChars(charSequence);
    }
}
