package com.google.common.hash;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static forwarders. Each takes the Hasher as its first argument, passes the value to the matching
 * suffixed method on it, and returns that method's result unchanged.
 */
public final class HasherPrimitiveSinks {
    /**
     * Callers that only feed data may drop the returned sink.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putBoolean(Hasher hasher, boolean b) {
        return hasher.putBoolean_2(b);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putByte(Hasher hasher, byte b) {
        return hasher.putByte_2(b);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, ByteBuffer bytes) {
        return hasher.putBytes_3(bytes);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes) {
        return hasher.putBytes_2(bytes);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes, int off, int len) {
        // off and len are passed through without any check here, so any range check against the
        // array is left to putBytes_4.
        return hasher.putBytes_4(bytes, off, len);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putChar(Hasher hasher, char c) {
        return hasher.putChar_2(c);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putDouble(Hasher hasher, double d) {
        return hasher.putDouble_2(d);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putFloat(Hasher hasher, float f) {
        return hasher.putFloat_2(f);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putInt(Hasher hasher, int i) {
        return hasher.putInt_2(i);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putLong(Hasher hasher, long l) {
        return hasher.putLong_2(l);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putShort(Hasher hasher, short s) {
        return hasher.putShort_2(s);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putString(Hasher hasher, CharSequence charSequence, Charset charset) {
        return hasher.putString_2(charSequence, charset);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putUnencodedChars(Hasher hasher, CharSequence charSequence) {
        return hasher.putUnencodedChars_2(charSequence);
    }
}
