package u.aly;

import org.apache.thrift.protocol.TField;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TField: a field's name, wire type and id.
 */
public class FieldDesc extends TField {

    public FieldDesc(String name, byte type, short id) {
        super(name, type, id);
    }
}
