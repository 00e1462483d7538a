package u.aly;

import org.apache.thrift.TFieldIdEnum;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TFieldIdEnum: the field ids of a struct (getThriftFieldId, getFieldName).
 */
public interface FieldIdEnum extends TFieldIdEnum {
}
