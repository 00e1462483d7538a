/*
 * Writes one frame of each kind into memory, then reads the bytes back with DataInputStream,
 * checking every header word, every payload and the end of the stream. Header blocks are decoded
 * by headers(), whose Inflater is shared, so the blocks must be read in the order they were
 * written.
 */
package com.squareup.okhttp.internal.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

import org.junit.Test;

/** The SPDY/3 frame writer: every frame read back, header blocks inflated with the SPDY/3 dictionary. */
public class SpdyFrameWriterTest {
    private final Inflater inflater = new Inflater();

    @Test
    public void writesEveryFrameType() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        n writer = new n(out);
        List<String> request = Arrays.asList(":method", "GET", ":path", "/news?page=2", "user-agent", "dospy");
        writer.a(1, 3, 0, 5, 0, request); // SYN_STREAM, FIN
        writer.a(0, 3, Arrays.asList(":status", "200 OK", "content-type", "text/html")); // SYN_REPLY
        writer.b(0, 3, Arrays.asList("set-cookie", "a=1")); // HEADERS
        writer.a(1, 3, "hello".getBytes("UTF-8")); // DATA, FIN
        writer.a(3, 5); // RST_STREAM of stream 3: 5 = CANCEL
        // Id 12 is outside 0..9 and is not kept, so the count and the entries agree.
        writer.a(0, new d().a(4, 1, 100).a(7, 0, 65536).a(12, 0, 1)); // SETTINGS
        writer.a(); // NOOP
        writer.b(0, 2); // PING
        writer.a(0, 3, 0); // GOAWAY
        writer.c(3, 1024); // WINDOW_UPDATE
        writer.close();

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        // In a control frame the first word holds the high bit, version 3 in the next 15 bits and
        // the type in the low 16. The next word packs 8 flag bits over a 24-bit length.
        assertEquals(0x80030001, in.readInt());
        int flagsLength = in.readInt();
        assertEquals(1, flagsLength >>> 24);
        assertEquals(3, in.readInt());
        assertEquals(0, in.readInt());
        // Priority fills the top 3 bits of this 16-bit field, so priority 5 reads as 5 << 13, with
        // a slot byte of 0 below it.
        assertEquals(5 << 13, in.readShort() & 0xffff);
        // The length also covers the stream id, the associated id and the 2-byte priority field,
        // hence minus 10.
        assertEquals(request, headers(in, (flagsLength & 0xffffff) - 10));

        assertEquals(0x80030002, in.readInt());
        int length = in.readInt() & 0xffffff;
        assertEquals(3, in.readInt());
        // Only the 4-byte stream id comes before this block.
        assertEquals(Arrays.asList(":status", "200 OK", "content-type", "text/html"), headers(in, length - 4));

        assertEquals(0x80030008, in.readInt());
        length = in.readInt() & 0xffffff;
        assertEquals(3, in.readInt());
        assertEquals(Arrays.asList("set-cookie", "a=1"), headers(in, length - 4));

        assertEquals(3, in.readInt()); // data frame: high bit clear, stream id
        // Flags 1 (FIN) sit over a length of 5.
        assertEquals(0x01000005, in.readInt());
        byte[] data = new byte[5];
        in.readFully(data);
        assertArrayEquals("hello".getBytes("UTF-8"), data);

        assertArrayEquals(new int[] {0x80030003, 8, 3, 5}, ints(in, 4));
        // RST_STREAM above has length 8, stream 3 and status 5. For SETTINGS, length 20 is the
        // 4-byte count plus two 8-byte entries, and each entry packs a flag byte over a 24-bit id,
        // so flag 1 with id 4 reads 0x01000004.
        assertArrayEquals(new int[] {0x80030004, 4 + 2 * 8, 2, 0x01000004, 100, 7, 65536}, ints(in, 7));
        // These are NOOP with no payload, PING id 2, GOAWAY with last stream 3 and status 0, and
        // WINDOW_UPDATE of 1024 on stream 3.
        assertArrayEquals(new int[] {0x80030005, 0}, ints(in, 2));
        assertArrayEquals(new int[] {0x80030006, 4, 2}, ints(in, 3));
        assertArrayEquals(new int[] {0x80030007, 8, 3, 0}, ints(in, 4));
        assertArrayEquals(new int[] {0x80030009, 8, 3, 1024}, ints(in, 4));
        assertEquals(-1, in.read());
    }

    private static int[] ints(DataInputStream in, int count) throws Exception {
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = in.readInt();
        }
        return result;
    }

    /** Inflates one header block; the inflater runs on across blocks, as the writer's deflater does. */
    private List<String> headers(DataInputStream in, int length) throws Exception {
        byte[] block = new byte[length];
        in.readFully(block);
        inflater.setInput(block);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (true) {
            int n = inflater.inflate(buf);
            // The preset dictionary is supplied when the stream first asks, at the start of the
            // first block. n is 0 then, so the write below adds nothing.
            if (n == 0 && inflater.needsDictionary()) {
                inflater.setDictionary(j.a);
            } else if (n == 0) {
                // No output and no dictionary request means this block's input is used up.
                break;
            }
            plain.write(buf, 0, n);
        }
        DataInputStream values = new DataInputStream(new ByteArrayInputStream(plain.toByteArray()));
        // A decoded block holds a 32-bit pair count, then each name and value as a 32-bit length
        // followed by UTF-8 bytes.
        int pairs = values.readInt();
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < pairs * 2; i++) {
            byte[] s = new byte[values.readInt()];
            values.readFully(s);
            result.add(new String(s, "UTF-8"));
        }
        assertEquals(-1, values.read());
        return result;
    }
}
