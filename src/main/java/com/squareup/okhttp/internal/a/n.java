/*
 * Serializes SPDY/3 frames onto a wrapped output stream. Control frames open with a word holding
 * the control bit, version 3 and a type number, then a word with 8 flag bits over a 24-bit length;
 * data frames open with the stream id instead. SYN_STREAM, SYN_REPLY and HEADERS first compress
 * their name/value list through one shared deflater stream into an in-memory buffer, then measure
 * that buffer and copy it after their fixed fields. Every public frame writer is synchronized, so
 * the shared buffer and deflater state never mix between frames, and each writer flushes after its
 * frame.
 */
package com.squareup.okhttp.internal.a;

import com.squareup.okhttp.internal.Platform;
import com.squareup.okhttp.internal.Util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Writes transport frames for SPDY/3.
 */
final class n implements Closeable {
    /**
     * Underlying frame sink; every frame writer below writes to it.
     */
    final DataOutputStream a;
    /**
     * Holds the compressed name/value block of the frame being written; it is emptied before each
     * new block.
     */
    private final ByteArrayOutputStream b;
    /**
     * Writes through the deflater into b. The deflater is never reset, so each block is compressed
     * against the history of earlier blocks, and the peer must inflate them in the order they are
     * written here.
     */
    private final DataOutputStream c;

    n(OutputStream out) {
        a = new DataOutputStream(out);

        Deflater deflater = new Deflater();
        // The preset dictionary has to be installed before any input is deflated, and the peer's
        // inflater needs the same dictionary.
        deflater.setDictionary(j.a);
        b = new ByteArrayOutputStream();
        c = new DataOutputStream(
                Platform.get().newDeflaterOutputStream(b, deflater, true));
    }

    // SYN_STREAM frame.
    public synchronized void a(
            int flags, int streamId, int associatedStreamId, int priority, int slot,
            List<String> nameValueBlock)
            throws IOException {
        a(nameValueBlock);
        // The length counts the bytes after the 8-byte header: stream id 4 + associated id 4 +
        // priority/slot 2 = 10, plus the block; a 40-byte block gives 50.
        int length = 10 + b.size();
        // High bit marks a control frame, bits 16–30 carry version 3 and the low 16 bits carry the
        // type, giving 0x80030001.
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (1 & 0xffff)); // only version 3, only type 1
        // Flags take the top byte and the length takes the low 24 bits of the same word.
        a.writeInt((flags & 0xff) << 24 | length & 0xffffff);
        // Stream ids are 31-bit, so the top bit is cleared.
        a.writeInt(streamId & 0x7fffffff);
        a.writeInt(associatedStreamId & 0x7fffffff);
        // Priority 2 with slot 0 packs to 0x4000, because the 3 priority bits sit at the top of
        // the 16-bit field.
        a.writeShort(((priority & 0x7) << 13)       // 3 bits of priority
                | 0                          // 5 bits unused
                | (slot & 0xff));            // 8 bits of slot
        // b already holds the complete compressed block, because a(List) flushed the deflater
        // stream.
        b.writeTo(a);
        a.flush();
    }

    // SYN_REPLY frame.
    public synchronized void a(int flags, int streamId, List<String> nameValueBlock)
            throws IOException {
        a(nameValueBlock);

        // Only the 4-byte stream id precedes the block here.
        int length = 4 + b.size();
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (2 & 0xffff)); // only version 3, only type 2
        a.writeInt((flags & 0xff) << 24 | length & 0xffffff);
        a.writeInt(streamId & 0x7fffffff);
        b.writeTo(a);
        a.flush();
    }

    // HEADERS frame.
    public synchronized void b(int flags, int streamId, List<String> nameValueBlock)
            throws IOException {
        a(nameValueBlock);

        int length = 4 + b.size();
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (8 & 0xffff)); // only version 3, only type 8
        a.writeInt((flags & 0xff) << 24 | length & 0xffffff);
        a.writeInt(streamId & 0x7fffffff);
        b.writeTo(a);
        a.flush();
    }

    // RST_STREAM frame.
    public synchronized void a(int streamId, int statusCode) throws IOException {
        // RST_STREAM has a fixed length of 8, the stream id plus the status code, and its flags
        // are zero.
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (3 & 0xffff)); // only version 3, only type 3
        a.writeInt(8);
        a.writeInt(streamId & 0x7fffffff);
        a.writeInt(statusCode);
        a.flush();
    }

    // Data frame.
    public synchronized void a(int flags, int streamId, byte[] data) throws IOException {
        int length = data.length;
        // A data frame's first word is the stream id with the top bit clear, which is what
        // separates it from a control frame.
        a.writeInt(streamId & 0x7fffffff);
        a.writeInt((flags & 0xff) << 24 | length & 0xffffff);
        a.write(data);
        a.flush();
    }

    // Compresses the name/value pairs into the block buffer.
    private void a(List<String> nameValueBlock) throws IOException {
        // Only the byte buffer is reset; the deflater keeps its history.
        b.reset();
        // The list alternates names and values, so 6 entries give 3 pairs.
        int numberOfPairs = nameValueBlock.size() / 2;
        c.writeInt(numberOfPairs);
        for (String s : nameValueBlock) {
            // Each string is written as its UTF-8 byte count followed by its bytes, so the prefix
            // counts bytes, not characters.
            byte[] bytes = s.getBytes("UTF-8");
            c.writeInt(bytes.length);
            c.write(bytes);
        }
        // Flushing pushes all pending compressed output into b, so callers can read the final
        // b.size().
        c.flush();
    }

    // SETTINGS frame.
    public synchronized void a(int flags, d settings) throws IOException {
        // The length field is 4 bytes for the count plus 8 bytes per entry, so 3 entries give 28.
        // This count must match the number of ids the loop writes.
        int size = settings.a();

        a.writeInt(0x80000000 | (3 & 0x7fff) << 16
                | (4 & 0xffff)); // only version 3, only type 4
        a.writeInt((flags & 0xff) << 24 | (4 + size * 8) & 0xffffff);
        a.writeInt(size);
        // Each id from 0 to 9 for which settings.a(i) is true is written as an 8-byte pair, in
        // ascending id order: settings.c(i) in the top byte over the id, then settings.b(i).
        for (int i = 0; i <= 9; i++) {
            if (!settings.a(i)) continue;
            int settingsFlags = settings.c(i);
            a.writeInt((settingsFlags & 0xff) << 24 | i & 0xffffff);
            a.writeInt(settings.b(i));
        }
        a.flush();
    }

    // NOOP frame.
    public synchronized void a() throws IOException {
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (5 & 0xffff)); // only version 3, only type 5
        // A NOOP frame has flags 0 and no payload.
        a.writeInt(0); // length == 0
        a.flush();
    }

    // PING frame.
    public synchronized void b(int flags, int id) throws IOException {
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (6 & 0xffff)); // only version 3, only type 6
        // The PING payload is always the 4-byte id.
        a.writeInt((flags & 0xff) << 24 | 4);
        a.writeInt(id);
        a.flush();
    }

    // GOAWAY frame.
    public synchronized void a(int flags, int lastGoodStreamId, int statusCode)
            throws IOException {
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (7 & 0xffff)); // only version 3, only type 7
        // The GOAWAY payload is fixed at 8 bytes: the last good stream id and the status code.
        a.writeInt((flags & 0xff) << 24 | 8);
        a.writeInt(lastGoodStreamId);
        a.writeInt(statusCode);
        a.flush();
    }

    // WINDOW_UPDATE frame.
    public synchronized void c(int streamId, int deltaWindowSize) throws IOException {
        a.writeInt(0x80000000 | (3 & 0x7fff) << 16 | (9 & 0xffff)); // only version 3, only type 9
        a.writeInt(8);
        a.writeInt(streamId);
        a.writeInt(deltaWindowSize);
        a.flush();
    }

    @Override public void close() throws IOException {
        // b is an in-memory buffer, so only the raw stream and the deflater stream are passed to
        // closeAll.
        Util.closeAll(a, c);
    }
}
