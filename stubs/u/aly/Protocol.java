/*
 * Every call goes straight to the wrapped libthrift protocol and rethrows any TException as
 * ProtocolException; unlike TProtocol, only struct, field, i32 and string calls exist, so list,
 * map, set, bool, byte, i64, double and binary values cannot pass through.
 */
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TProtocol: the calls a struct's schemes make, on a libthrift protocol.
 */
public abstract class Protocol {
    final TProtocol a;

    protected Protocol(TProtocol protocol) {
        a = protocol;
    }

    /** @return the scheme class a struct uses with this protocol */
    public Class<? extends Scheme> getScheme() {
        return StandardScheme.class;
    }

    public void writeStructBegin(StructDesc struct) throws ProtocolException {
        try {
            a.writeStructBegin(new TStruct(struct.name));
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeStructEnd() throws ProtocolException {
        try {
            a.writeStructEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldBegin(FieldDesc field) throws ProtocolException {
        try {
            a.writeFieldBegin(field);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldEnd() throws ProtocolException {
        try {
            a.writeFieldEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldStop() throws ProtocolException {
        try {
            a.writeFieldStop();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeI32(int i32) throws ProtocolException {
        try {
            a.writeI32(i32);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeString(String str) throws ProtocolException {
        try {
            a.writeString(str);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readStructBegin() throws ProtocolException {
        try {
            a.readStructBegin();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readStructEnd() throws ProtocolException {
        try {
            a.readStructEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public FieldDesc readFieldBegin() throws ProtocolException {
        try {
            TField field = a.readFieldBegin();
            // The TField that libthrift returns is copied into a new FieldDesc, so callers get
            // this class's type.
            return new FieldDesc(field.name, field.type, field.id);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readFieldEnd() throws ProtocolException {
        try {
            a.readFieldEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public int readI32() throws ProtocolException {
        try {
            return a.readI32();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public String readString() throws ProtocolException {
        try {
            return a.readString();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}
