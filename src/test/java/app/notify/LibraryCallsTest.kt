/*
 * Checks two library behaviours under Robolectric. A channel group built by ChannelGroups must
 * keep the id and name it was given. A SHA-256 hasher fed through the HasherPrimitiveSinks
 * forwarders must give the same hash as the same put calls made directly on a hasher.
 */
package app.notify

import com.google.common.hash.HasherPrimitiveSinks
import com.google.common.hash.Hashing
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest {

    @Test
    fun channelGroupCarriesItsIdAndName() {
        val group = ChannelGroups.createChannelGroup("gr", "Government Resolutions")
        assertEquals("gr", group.id)
        assertEquals("Government Resolutions", group.name)
    }

    @Test
    fun forwardersHashAsTheHasherDoes() {
        val bytes = byteArrayOf(1, 2, 3, 4)
        val viaSinks = Hashing.sha256().newHasher().also {
            HasherPrimitiveSinks.putBoolean(it, true)
            HasherPrimitiveSinks.putByte(it, 7)
            HasherPrimitiveSinks.putBytes(it, bytes)
            // The offset form feeds two bytes starting at index 1, which here are the values 2 and
            // 3.
            HasherPrimitiveSinks.putBytes(it, bytes, 1, 2)
            HasherPrimitiveSinks.putBytes(it, ByteBuffer.wrap(bytes))
            HasherPrimitiveSinks.putChar(it, 'g')
            HasherPrimitiveSinks.putDouble(it, 1.5)
            HasherPrimitiveSinks.putFloat(it, 2.5f)
            HasherPrimitiveSinks.putInt(it, 42)
            HasherPrimitiveSinks.putLong(it, 42L)
            HasherPrimitiveSinks.putShort(it, 4)
            HasherPrimitiveSinks.putString(it, "शासन", StandardCharsets.UTF_8)
            HasherPrimitiveSinks.putUnencodedChars(it, "GR")
        }.hash()
        val direct = Hashing.sha256().newHasher().putBoolean(true).putByte(7).putBytes(bytes).putBytes(bytes, 1, 2)
            .putBytes(ByteBuffer.wrap(bytes)).putChar('g').putDouble(1.5).putFloat(2.5f).putInt(42).putLong(42L)
            .putShort(4).putString("शासन", StandardCharsets.UTF_8).putUnencodedChars("GR").hash()
        // Both hashers get identical calls in identical order, so a forwarder that dropped,
        // reordered or re-encoded a value would change the digest.
        assertEquals(direct, viaSinks)
    }
}
