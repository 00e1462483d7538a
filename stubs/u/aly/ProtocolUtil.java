package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TProtocolUtil: skipping a value of a type not read.
 */
public final class ProtocolUtil {

    private ProtocolUtil() {
    }

    public static void skip(Protocol prot, byte type) throws ProtocolException {
        try {
            TProtocolUtil.skip(prot.a, type);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}
