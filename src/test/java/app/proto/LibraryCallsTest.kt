/*
 * Checks library building blocks in isolation: ConfigMessage parsing from hand-encoded protobuf
 * bytes, MemoizedProvider's single-call and recursion behaviour, InstanceProvider and
 * BooleanCallbackAdapter, and the JsonAdapterSeven and JsonAdapterThree song and page readers. The
 * protobuf test builds its input with the bytes helper, so each field number and wire type is
 * chosen explicitly. The JSON test feeds literal strings through android.util.JsonReader.
 */
package app.proto

import android.util.JsonReader
import app.callbacks.BooleanCallbackAdapter
import app.di.InstanceProvider
import app.di.MemoizedProvider
import app.json.adapters.JsonAdapterSeven
import app.json.adapters.JsonAdapterThree
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.InvalidProtocolBufferException
import com.pribeno.apps.bolero99player.model.DataModel
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest {
    /**
     * Runs the block against a CodedOutputStream over an in-memory buffer. The flush is needed
     * because CodedOutputStream buffers its writes, so without it the returned array could come
     * back short.
     */
    private fun bytes(write: CodedOutputStream.() -> Unit): ByteArray {
        val out = ByteArrayOutputStream()
        CodedOutputStream.newInstance(out).apply(write).flush()
        return out.toByteArray()
    }

    @Test
    fun configMessageReadsEveryFieldNumberKeepsRepeatedEntriesSkipsUnknownAndRejectsTruncation() {
        val data = bytes {
            for ((field, text) in listOf(1 to "s1", 2 to "s2", 4 to "s4", 7 to "s7", 8 to "s8", 9 to "s9", 10 to "s10", 11 to "s11")) {
                writeString(field, text)
            }
            writeInt64(3, 3L)
            writeInt64(5, 5L)
            // Six billion does not fit in an Int, so it only reads back if the third long field is
            // decoded as 64-bit.
            writeInt64(6, 6_000_000_000L)
            writeInt32(12, 12)
            // Field 20 is not among the asserted fields, so parsing must skip it rather than fail.
            writeString(20, "unknown")
            // Field 13 appears twice with identical nested messages, and both must survive as
            // separate entries.
            writeBytes(13, com.google.protobuf.ByteString.copyFrom(bytes { writeString(1, "first") }))
            writeBytes(13, com.google.protobuf.ByteString.copyFrom(bytes { writeString(1, "first") }))
        }
        val message = ConfigMessage.parseFrom(data)
        assertEquals(listOf("s1", "s2", "s4", "s7", "s8", "s9", "s10", "s11"), with(message) {
            listOf(firstString, secondString, thirdString, fourthString, fifthString, sixthString, seventhString, eighthString)
        })
        assertEquals(listOf(3L, 5L, 6_000_000_000L, 12L), listOf(message.firstLong, message.secondLong, message.thirdLong, message.intValue.toLong()))
        assertEquals(listOf("first", "first"), message.entries.map { it.text })
        // The last field 13 entry is 9 bytes: a tag, a length of 7, then a 7-byte nested message.
        // Cutting 3 bytes leaves a length that promises more bytes than remain.
        assertThrows(InvalidProtocolBufferException::class.java) { ConfigMessage.parseFrom(data.copyOf(data.size - 3)) }
    }

    @Test
    fun memoizedProviderCallsOnceAndCatchesARecursiveCallThatDisagrees() {
        var calls = 0
        val once = MemoizedProvider.wrapIfNeeded(Provider { calls++; Any() })
        assertSame(once.get(), once.get())
        assertEquals(1, calls)
        assertSame(once, MemoizedProvider.wrapIfNeeded(once))
        lateinit var recursive: Provider<Any>
        // calls is already 1, so get() nests twice more before the innermost call returns at calls
        // == 3. Each outer frame then builds a fresh Any that differs from the one the inner call
        // returned, and the provider reports this as IllegalStateException.
        recursive = MemoizedProvider.wrapIfNeeded(Provider { if (calls++ < 3) recursive.get(); Any() })
        assertThrows(IllegalStateException::class.java) { recursive.get() }
        assertThrows(NullPointerException::class.java) { InstanceProvider.of<Any>(null) }
        assertTrue(BooleanCallbackAdapter { true }.onNavigateUp())
    }

    @Test
    fun jsonAdaptersReadNestedSongsAndRejectABadValue() {
        // The song carries an unknown extra array and a null kind_of; the adapter must skip the
        // first and turn the second into an empty string.
        val song = """{"title":"Đò chiều","hash_ytid":"h1","views":7,"extra":[1],"kind_of":null,
            "singers":[{"name":"A","avar":"a.png","desc":"d"}],"live_time":5}"""
        val item = JsonAdapterSeven.INSTANCE.parse(JsonReader(StringReader(song))) as DataModel.AudioItem
        assertEquals(listOf("Đò chiều", "h1", "", "A"), listOf(item.title, item.hash_ytid, item.kind_of, item.singers[0].name))
        assertEquals(listOf(7L, 5L), listOf(item.views.toLong(), item.live_time))
        val page = JsonAdapterThree.getInstance().parse(JsonReader(StringReader(
            """{"docs":[$song,$song],"totalDocs":12,"page":2,"hasNextPage":true,"prevPage":1,"nextPage":null}"""))) as DataModel.AudioListDataResult
        assertEquals(listOf(2, 12, 2, true), listOf(page.docs.size, page.totalDocs, page.page, page.hasNextPage))
        assertThrows(NumberFormatException::class.java) {
            JsonAdapterSeven.INSTANCE.parse(JsonReader(StringReader("""{"views":"many"}""")))
        }
    }
}
