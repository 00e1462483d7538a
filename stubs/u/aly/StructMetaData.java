package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s StructMetaData: a field whose value is of the given class.
 */
public class StructMetaData extends FieldValueMetaData {
    public final Class<?> structClass;

    public StructMetaData(byte type, Class<?> structClass) {
        super(type);
        this.structClass = structClass;
    }
}
