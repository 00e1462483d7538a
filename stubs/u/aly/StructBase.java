package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TBase: a struct that reads and writes itself through a Protocol.
 */
public interface StructBase {

    FieldIdEnum fieldForId(int fieldId);

    StructBase deepCopy();

    /** Unsets every field. */
    void clear();

    void read(Protocol iprot) throws ProtocolException;

    void write(Protocol oprot) throws ProtocolException;
}
