/*
 * Holds four optional user fields (gender, age, id, source) and converts them to and from a
 * field-tagged protocol. Gender, id and source count as set when they are non-null, while age,
 * being a primitive, keeps its set state in a bit flag. read and write look up an encoding in
 * SCHEME_FACTORIES by the protocol's scheme class. The standard scheme writes tagged fields ended
 * by a stop marker; the tuple scheme writes a 4-bit presence mask followed by the present values
 * in a fixed order. Java serialization is routed through the same binary protocol, and the Fields
 * enum maps numeric ids and names to fields.
 */
package u.aly;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable, Cloneable, StructBase {
    public Gender gender;
    public int age;
    public String id;
    public String source;
    // Bit 0 records whether age has been set, since a primitive int cannot be null.
    private byte issetBitfield = 0;
    private static final StructDesc STRUCT_DESC = new StructDesc("UserInfo");
    /**
     * Each descriptor pairs a field name with its wire type code (8 for a 32-bit integer, 11 for a
     * string) and its numeric id. The ids 1 to 4 must stay in step with the Fields enum and with
     * the switch in readStruct, or fields will be skipped on read.
     */
    private static final FieldDesc GENDER_FIELD_DESC = new FieldDesc("gender", (byte) 8, (short) 1);
    private static final FieldDesc AGE_FIELD_DESC = new FieldDesc("age", (byte) 8, (short) 2);
    private static final FieldDesc ID_FIELD_DESC = new FieldDesc("id", (byte) 11, (short) 3);
    private static final FieldDesc SOURCE_FIELD_DESC = new FieldDesc("source", (byte) 11, (short) 4);
    /**
     * Filled once in the static block below. read and write index it with the protocol's
     * getScheme(), so a protocol chooses between the tagged standard encoding and the compact
     * tuple encoding.
     */
    private static final Map<Class<? extends Scheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
    /**
     * Unmodifiable view of per-field metadata, also registered with FieldMetaData under
     * UserInfo.class in the static block.
     */
    public static final Map<Fields, FieldMetaData> META_DATA_MAP;
    private static final int AGE_ISSET_BIT = 0;
    private Fields[] optionalFields = new Fields[]{Fields.GENDER, Fields.AGE, Fields.ID, Fields.SOURCE};

    static {
        SCHEME_FACTORIES.put(StandardScheme.class, new StandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new TupleSchemeFactory());
        // EnumMap iterates in the enum's declaration order, so metadata entries come out in id
        // order 1 to 4.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap(Fields.class);
        tmpMap.put(Fields.GENDER, new FieldMetaData("gender", (byte) 2, new StructMetaData((byte) 16, Gender.class)));
        tmpMap.put(Fields.AGE, new FieldMetaData("age", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(Fields.ID, new FieldMetaData("id", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(Fields.SOURCE, new FieldMetaData("source", (byte) 2, new FieldValueMetaData((byte) 11)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(UserInfo.class, META_DATA_MAP);
    }

    @Override
    public FieldIdEnum fieldForId(int fieldId) {
        // Delegates to the enum lookup, which returns null for any id outside 1 to 4.
        return findByThriftId(fieldId);
    }

    @Override
    public StructBase deepCopy() {
        return copy();
    }

    public UserInfo() {
    }

    public UserInfo(UserInfo other) {
        // The bitfield is copied first so the age set flag matches the source object. The object
        // fields below are reference assignments, so both instances share the same gender and
        // string objects.
        this.issetBitfield = other.issetBitfield;
        if (other.isSetGender()) {
            this.gender = other.gender;
        }
        // age is copied even when unset because its set state already travels in the copied
        // bitfield.
        this.age = other.age;
        if (other.isSetId()) {
            this.id = other.id;
        }
        if (other.isSetSource()) {
            this.source = other.source;
        }
    }

    public UserInfo copy() {
        return new UserInfo(this);
    }

    @Override
    public void clear() {
        this.gender = null;
        // Both the flag and the value are reset, so a cleared object reports age as unset and
        // holds 0.
        setAgeIsSet(false);
        this.age = 0;
        this.id = null;
        this.source = null;
    }

    public Gender getGender() {
        return this.gender;
    }

    public UserInfo setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public void unsetGender() {
        this.gender = null;
    }

    public boolean isSetGender() {
        return this.gender != null;
    }

    /**
     * Passing true has no effect; gender only becomes set when a non-null value is assigned. The
     * same holds for setIdIsSet and setSourceIsSet.
     */
    public void setGenderIsSet(boolean value) {
        if (!value) {
            this.gender = null;
        }
    }

    public int getAge() {
        return this.age;
    }

    /**
     * Marking the flag is what lets an explicit age of 0 be told apart from no age at all.
     */
    public UserInfo setAge(int age) {
        this.age = age;
        setAgeIsSet(true);
        return this;
    }

    /**
     * Only the flag is cleared; the old value stays in the field and getAge still returns it.
     */
    public void unsetAge() {
        this.issetBitfield = BitFieldUtil.clearBit(this.issetBitfield, 0);
    }

    public boolean isSetAge() {
        return BitFieldUtil.testBit(this.issetBitfield, 0);
    }

    public void setAgeIsSet(boolean value) {
        this.issetBitfield = BitFieldUtil.setBit(this.issetBitfield, 0, value);
    }

    public String getId() {
        return this.id;
    }

    public UserInfo setId(String id) {
        this.id = id;
        return this;
    }

    public void unsetId() {
        this.id = null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public void setIdIsSet(boolean value) {
        if (!value) {
            this.id = null;
        }
    }

    public String getSource() {
        return this.source;
    }

    public UserInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public void unsetSource() {
        this.source = null;
    }

    public boolean isSetSource() {
        return this.source != null;
    }

    public void setSourceIsSet(boolean value) {
        if (!value) {
            this.source = null;
        }
    }

    public enum Fields implements FieldIdEnum {
        GENDER((short) 1, "gender"),
        AGE((short) 2, "age"),
        ID((short) 3, "id"),
        SOURCE((short) 4, "source");

        private static final Map<String, Fields> BY_NAME = new HashMap();
        private final short thriftId;
        private final String fieldName;

        static {
            // BY_NAME is built once when the enum class initializes, after every constant exists,
            // keyed by the exact field name.
            for (Fields field : EnumSet.allOf(Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        public static Fields findByThriftId(int thriftId) {
            Fields fields;
            // Maps wire ids to constants directly; for example, id 3 yields ID and id 7 yields
            // null.
            switch (thriftId) {
                case 1:
                    fields = GENDER;
                    break;
                case 2:
                    fields = AGE;
                    break;
                case 3:
                    fields = ID;
                    break;
                case 4:
                    fields = SOURCE;
                    break;
                default:
                    fields = null;
                    break;
            }
            return fields;
        }

        /**
         * Same lookup, but an unknown id such as 9 throws IllegalArgumentException instead of
         * returning null.
         */
        public static Fields findByThriftIdOrThrow(int fieldId) {
            Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for names not present, and the match is case-sensitive, so "Age" finds
         * nothing.
         */
        public static Fields findByName(String name) {
            return BY_NAME.get(name);
        }

        Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return this.thriftId;
        }

        @Override
        public String getFieldName() {
            return this.fieldName;
        }
    }

    public Fields findByThriftId(int fieldId) {
        return Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(Protocol iprot) throws ProtocolException {
        // A new scheme object is obtained from the factory on each call, and the scheme then fills
        // this instance in place.
        SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(Protocol oprot) throws ProtocolException {
        SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Unset fields are left out entirely. With age 30 and id "a" set, the result is
        // "UserInfo(age:30, id:a)", and an object with nothing set gives "UserInfo()".
        StringBuilder sb = new StringBuilder("UserInfo(");
        boolean first = true;
        if (isSetGender()) {
            sb.append("gender:");
            if (this.gender == null) {
                sb.append("null");
            } else {
                sb.append(this.gender);
            }
            first = false;
        }
        // age appears only when its flag is set, even if the field holds a non-zero leftover
        // value.
        if (isSetAge()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("age:");
            sb.append(this.age);
            first = false;
        }
        if (isSetId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("id:");
            if (this.id == null) {
                sb.append("null");
            } else {
                sb.append(this.id);
            }
            first = false;
        }
        if (isSetSource()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("source:");
            if (this.source == null) {
                sb.append("null");
            } else {
                sb.append(this.source);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks at present, but both schemes' standard path calls it before writing and
     * after reading.
     */
    public void validate() throws ProtocolException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The whole serialized form is the binary-protocol encoding. No default field data is
            // written, so readObject must mirror this exactly.
            write(new BinaryProtocol(new StreamTransport(out)));
        } catch (ProtocolException e) {
            // Only the message of the protocol failure is carried into the IOException.
            throw new IOException(e.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // The set flags are reset first, so only fields actually present in the stream end up
            // marked as set.
            this.issetBitfield = (byte) 0;
            read(new BinaryProtocol(new StreamTransport(in)));
        } catch (ProtocolException e) {
            throw new IOException(e.getMessage());
        }
    }

    private static class StandardSchemeFactory implements SchemeFactory {
        @Override
        public Scheme getScheme() {
            return getStandardScheme();
        }

        public UserInfoStandardScheme getStandardScheme() {
            return new UserInfoStandardScheme();
        }

    }

    private static class UserInfoStandardScheme extends StandardScheme {

        @Override
        public void write(Protocol oprot, StructBase struct) throws ProtocolException {
            writeStruct(oprot, (UserInfo) struct);
        }

        @Override
        public void read(Protocol iprot, StructBase struct) throws ProtocolException {
            readStruct(iprot, (UserInfo) struct);
        }

        public void readStruct(Protocol iprot, UserInfo struct) throws ProtocolException {
            FieldDesc schemeField;
            // Reads field headers one at a time until the stop marker; fields may arrive in any
            // order.
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // A header type of 0 is the stop marker that ends the struct; any other type is a
                // real field.
                if (schemeField.type != 0) {
                    switch (schemeField.id) {
                        case 1:
                            // A known id arriving with an unexpected wire type is skipped, leaving
                            // that field unchanged rather than failing.
                            if (schemeField.type != 8) {
                                ProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            } else {
                                // Gender travels as a 32-bit integer and is turned back into a
                                // Gender through findByValue.
                                struct.gender = Gender.findByValue(iprot.readI32());
                                struct.setGenderIsSet(true);
                                break;
                            }
                        case 2:
                            if (schemeField.type != 8) {
                                ProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            } else {
                                struct.age = iprot.readI32();
                                struct.setAgeIsSet(true);
                                break;
                            }
                        case 3:
                            if (schemeField.type != 11) {
                                ProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            } else {
                                struct.id = iprot.readString();
                                struct.setIdIsSet(true);
                                break;
                            }
                        case 4:
                            if (schemeField.type != 11) {
                                ProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            } else {
                                struct.source = iprot.readString();
                                struct.setSourceIsSet(true);
                                break;
                            }
                        // Ids this struct does not know are skipped, so data from writers with
                        // extra fields can still be read.
                        default:
                            ProtocolUtil.skip(iprot, schemeField.type);
                            break;
                    }
                    // Each field body must be closed before the next header is read.
                    iprot.readFieldEnd();
                } else {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }
            }
        }

        public void writeStruct(Protocol oprot, UserInfo struct) throws ProtocolException {
            // Validation runs before anything is emitted, so a failure leaves the output
            // untouched.
            struct.validate();
            oprot.writeStructBegin(UserInfo.STRUCT_DESC);
            // Only set fields are written, in id order. The null checks keep a null reference from
            // reaching writeI32 or writeString.
            if (struct.gender != null && struct.isSetGender()) {
                oprot.writeFieldBegin(UserInfo.GENDER_FIELD_DESC);
                oprot.writeI32(struct.gender.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.isSetAge()) {
                oprot.writeFieldBegin(UserInfo.AGE_FIELD_DESC);
                oprot.writeI32(struct.age);
                oprot.writeFieldEnd();
            }
            if (struct.id != null && struct.isSetId()) {
                oprot.writeFieldBegin(UserInfo.ID_FIELD_DESC);
                oprot.writeString(struct.id);
                oprot.writeFieldEnd();
            }
            if (struct.source != null && struct.isSetSource()) {
                oprot.writeFieldBegin(UserInfo.SOURCE_FIELD_DESC);
                oprot.writeString(struct.source);
                oprot.writeFieldEnd();
            }
            // The stop marker is what lets readStruct's loop terminate.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class UserInfoTupleScheme extends TupleScheme<UserInfo> {

        @Override
        public void write(Protocol oprot, UserInfo struct) throws ProtocolException {
            TupleProtocol oprot2 = (TupleProtocol) oprot;
            // Bit i marks whether the field with id i+1 is present. For example, age 30 and id "x"
            // set with the rest unset gives bits 1 and 2, then the values 30 and "x".
            BitSet optionals = new BitSet();
            if (struct.isSetGender()) {
                optionals.set(0);
            }
            if (struct.isSetAge()) {
                optionals.set(1);
            }
            if (struct.isSetId()) {
                optionals.set(2);
            }
            if (struct.isSetSource()) {
                optionals.set(3);
            }
            // Exactly 4 bits are written, one per field; read must request the same width.
            oprot2.writeBitSet(optionals, 4);
            // Values follow in the fixed order gender, age, id, source with no headers, so read
            // has to consume them in this same order.
            if (struct.isSetGender()) {
                oprot2.writeI32(struct.gender.getValue());
            }
            if (struct.isSetAge()) {
                oprot2.writeI32(struct.age);
            }
            if (struct.isSetId()) {
                oprot2.writeString(struct.id);
            }
            if (struct.isSetSource()) {
                oprot2.writeString(struct.source);
            }
        }

        @Override
        public void read(Protocol iprot, UserInfo struct) throws ProtocolException {
            TupleProtocol iprot2 = (TupleProtocol) iprot;
            // The presence mask drives which values are read next. An unset bit leaves that field
            // as it was on the target object.
            BitSet incoming = iprot2.readBitSet(4);
            if (incoming.get(0)) {
                struct.gender = Gender.findByValue(iprot2.readI32());
                struct.setGenderIsSet(true);
            }
            if (incoming.get(1)) {
                struct.age = iprot2.readI32();
                struct.setAgeIsSet(true);
            }
            if (incoming.get(2)) {
                struct.id = iprot2.readString();
                struct.setIdIsSet(true);
            }
            if (incoming.get(3)) {
                struct.source = iprot2.readString();
                struct.setSourceIsSet(true);
            }
        }
    }

    private static class TupleSchemeFactory implements SchemeFactory {
        @Override
        public Scheme getScheme() {
            return getTupleScheme();
        }

        public UserInfoTupleScheme getTupleScheme() {
            return new UserInfoTupleScheme();
        }
    }
}
