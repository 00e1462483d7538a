package u.aly;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a class of the Thrift runtime that Umeng bundles renamed (not served); it hands on to Apache Thrift (libthrift)'s FieldMetaData: a field's name, requirement and value type, and the table of each struct
 * class's fields.
 */
public class FieldMetaData {
    private static final Map<Class<? extends StructBase>, Map<? extends FieldIdEnum, FieldMetaData>> STRUCT_MAPS =
            new HashMap<Class<? extends StructBase>, Map<? extends FieldIdEnum, FieldMetaData>>();

    public final String fieldName;
    public final byte requirementType;
    public final FieldValueMetaData valueMetaData;

    public FieldMetaData(String fieldName, byte requirementType, FieldValueMetaData valueMetaData) {
        this.fieldName = fieldName;
        this.requirementType = requirementType;
        this.valueMetaData = valueMetaData;
    }

    public static synchronized void addStructMetaDataMap(Class<? extends StructBase> structClass,
            Map<? extends FieldIdEnum, FieldMetaData> map) {
        STRUCT_MAPS.put(structClass, map);
    }
}
