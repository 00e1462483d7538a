/*
 * Tests, run under Robolectric with a plain Application, of bundled library pieces that only these
 * tests call: a helper that takes a SharedPreferences editor, and the UserInfo struct. UserInfo is
 * written and read back through both the binary and the tuple protocol, sent through Java
 * serialization and deep-copied. The tests also feed UserInfo a hand-built binary stream holding
 * an unknown field, a mistyped field and a bad enum value, and then a cut-off copy of that stream.
 */
package com.tortatix.dospy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import u.aly.BinaryProtocol;
import u.aly.FieldDesc;
import u.aly.Gender;
import u.aly.Protocol;
import u.aly.ProtocolException;
import u.aly.StreamTransport;
import u.aly.StructDesc;
import u.aly.TupleProtocol;
import u.aly.UserInfo;

/** Bundled library pieces whose callers are these tests (the HTTP client, SPDY, verifier and tracer have their own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibrariesTest {

    @Test
    public void utdidAppliesAnEditor() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("utdid", Context.MODE_PRIVATE);
        com.ta.utdid2.a.a.g.a(prefs.edit().putString("id", "abc").putInt("n", 2));
        // A null editor must be accepted without an exception; the assertions below read only the
        // values put through the first call.
        com.ta.utdid2.a.a.g.a(null); // ignored
        assertEquals("abc", prefs.getString("id", null));
        assertEquals(2, prefs.getInt("n", 0));
    }

    @Test
    public void userInfoRoundTripsThroughBinaryTupleAndSerialization() throws Exception {
        // Age is set to 0 on purpose, so isSetAge, not the value, has to tell a set zero from an
        // absent age once the struct is read back.
        UserInfo full = new UserInfo().setGender(Gender.FEMALE).setAge(0).setId("u1").setSource("bbs");
        UserInfo idOnly = new UserInfo().setId("u2");
        for (UserInfo info : Arrays.asList(full, idOnly)) {
            // Each struct is written and read back with the same protocol, first binary and then
            // tuple, because the tuple form can be read only by a tuple reader.
            for (boolean tuple : new boolean[] {false, true}) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                info.write(protocol(tuple, new StreamTransport(out)));
                UserInfo back = new UserInfo();
                back.read(protocol(tuple, new StreamTransport(new ByteArrayInputStream(out.toByteArray()))));
                // toString lists only the fields that are set, as the literal below shows, so
                // equal strings mean the same fields came back with the same values.
                assertEquals(info.toString(), back.toString());
                assertEquals(info.isSetAge(), back.isSetAge());
            }
        }
        assertEquals("UserInfo(gender:FEMALE, age:0, id:u1, source:bbs)", full.toString());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(full);
        UserInfo copy = (UserInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(full.toString(), copy.toString());

        // deepCopy must give a separate object: unsetting age on the copy has to leave the
        // original's age set.
        UserInfo deep = (UserInfo) full.deepCopy();
        assertNotSame(full, deep);
        deep.unsetAge();
        assertTrue(full.isSetAge());
        assertEquals("UserInfo(gender:FEMALE, id:u1, source:bbs)", deep.toString());
        deep.clear();
        assertEquals("UserInfo()", deep.toString());
    }

    @Test
    public void userInfoSkipsUnknownAndMistypedFields() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Protocol p = new BinaryProtocol(new StreamTransport(out));
        p.writeStructBegin(new StructDesc("UserInfo"));
        // Field id 9 is not one of UserInfo's fields, so the reader has to skip its string value
        // and carry on with the next field.
        p.writeFieldBegin(new FieldDesc("extra", (byte) 11, (short) 9));
        p.writeString("from a newer writer");
        p.writeFieldBegin(new FieldDesc("age", (byte) 11, (short) 2)); // age as a string: wrong type
        p.writeString("12");
        p.writeFieldBegin(new FieldDesc("gender", (byte) 8, (short) 1));
        // 7 matches no Gender, so after the read getGender is expected to be null and gender is
        // left out of toString.
        p.writeI32(7); // no such gender
        p.writeFieldBegin(new FieldDesc("id", (byte) 11, (short) 3));
        p.writeString("u3");
        p.writeFieldStop();
        byte[] wire = out.toByteArray();

        UserInfo info = new UserInfo();
        info.read(new BinaryProtocol(new StreamTransport(new ByteArrayInputStream(wire))));
        assertEquals("UserInfo(id:u3)", info.toString());
        assertFalse(info.isSetAge());
        assertNull(info.getGender());

        try {
            // Three bytes cut off the end leave the struct unfinished, so read must throw
            // ProtocolException; fail is reached only if read returns normally.
            new UserInfo().read(new BinaryProtocol(new StreamTransport(new ByteArrayInputStream(wire, 0, wire.length - 3))));
            fail("read a cut-off struct");
        } catch (ProtocolException expected) {
        }
    }

    private static Protocol protocol(boolean tuple, StreamTransport transport) {
        return tuple ? new TupleProtocol(transport) : new BinaryProtocol(transport);
    }
}
