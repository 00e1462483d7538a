package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s IScheme: one way of reading and writing a struct.
 */
public interface Scheme<T extends StructBase> {

    void read(Protocol iprot, T struct) throws ProtocolException;

    void write(Protocol oprot, T struct) throws ProtocolException;
}
