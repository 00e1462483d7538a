package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TupleScheme: a bit set of the fields present, then their values in order.
 */
public abstract class TupleScheme<T extends StructBase> implements Scheme<T> {
}
