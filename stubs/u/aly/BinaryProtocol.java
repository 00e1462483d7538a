package u.aly;

import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TBinaryProtocol: big-endian fixed-size numbers, length-prefixed strings.
 */
public class BinaryProtocol extends Protocol {

    public BinaryProtocol(StreamTransport transport) {
        super(new TBinaryProtocol(transport.a));
    }
}
