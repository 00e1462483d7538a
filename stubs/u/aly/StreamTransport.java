package u.aly;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TIOStreamTransport: bytes read from or written to a stream.
 */
public class StreamTransport {
    final TIOStreamTransport a;

    public StreamTransport(InputStream in) {
        a = new TIOStreamTransport(in);
    }

    public StreamTransport(OutputStream out) {
        a = new TIOStreamTransport(out);
    }
}
