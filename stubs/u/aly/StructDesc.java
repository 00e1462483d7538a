package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TStruct: the name a struct is written under.
 */
public final class StructDesc {
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
