package u.aly;

import java.util.BitSet;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TTupleProtocol;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s TTupleProtocol: the compact encoding, with the bit sets of the tuple scheme.
 */
public class TupleProtocol extends Protocol {

    public TupleProtocol(StreamTransport transport) {
        super(new TTupleProtocol(transport.a));
    }

    @Override
    public Class<? extends Scheme> getScheme() {
        return TupleScheme.class;
    }

    public void writeBitSet(BitSet bits, int vectorWidth) throws ProtocolException {
        try {
            ((TTupleProtocol) a).writeBitSet(bits, vectorWidth);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public BitSet readBitSet(int i) throws ProtocolException {
        try {
            return ((TTupleProtocol) a).readBitSet(i);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}
