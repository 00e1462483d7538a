package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s StandardScheme: field by field, with ids and types, ended by a stop field.
 */
public abstract class StandardScheme<T extends StructBase> implements Scheme<T> {
}
