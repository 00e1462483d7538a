package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s SchemeFactory.
 */
public interface SchemeFactory {

    Scheme getScheme();
}
