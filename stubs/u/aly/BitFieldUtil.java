package u.aly;

import org.apache.thrift.EncodingUtils;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s EncodingUtils: bits of an isset field.
 */
public final class BitFieldUtil {

    private BitFieldUtil() {
    }

    public static boolean testBit(byte v, int position) {
        return EncodingUtils.testBit(v, position);
    }

    public static byte clearBit(byte v, int position) {
        return EncodingUtils.clearBit(v, position);
    }

    public static byte setBit(byte v, int position, boolean value) {
        return EncodingUtils.setBit(v, position, value);
    }
}
