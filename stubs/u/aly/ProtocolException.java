package u.aly;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TException (TProtocolException): reading or writing failed.
 */
public class ProtocolException extends Exception {

    public ProtocolException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
