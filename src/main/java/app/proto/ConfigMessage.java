/*
 * Holds one protobuf-lite message with twelve scalar fields (field numbers 1 to 12) and a repeated
 * TextMessage field 13. The lite runtime drives it through dynamicMethod, which creates instances,
 * merges, parses from a stream, freezes lists and hands out the parser, while writeTo and
 * getSerializedSize encode it. Both encoders walk the same scalarFields array, so that array's
 * order fixes every field number, and the two must stay in step because the runtime sizes the
 * output with one and fills it with the other. Empty strings and zero numbers count as absent and
 * are never written.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf message with string, long and int fields and a repeated {@link TextMessage} field
 */
@SuppressWarnings("WeakerAccess")
public final class ConfigMessage
        extends GeneratedMessageLite<ConfigMessage, ConfigMessage.ConfigMessageBuilder>
        implements ConfigMessageOrBuilder {

    /**
     * Field 1, read from tag 10; the empty string means unset.
     */
    public String firstString = "";
    /**
     * Field 3 (tag 24, varint); zero means unset and is not written.
     */
    public long firstLong;
    /**
     * Field 4 (tag 34); the names do not follow field-number order, and scalarFields holds the
     * real mapping.
     */
    public String thirdString = "";
    /**
     * Field 5 (tag 40).
     */
    public long secondLong;
    /**
     * Field 6 (tag 48).
     */
    public long thirdLong;
    /**
     * This string and the next four are fields 7 to 11 (tags 58, 66, 74, 82, 90), in declaration
     * order.
     */
    public String fourthString = "";
    public String fifthString = "";
    public String sixthString = "";
    public String seventhString = "";
    public String eighthString = "";
    /**
     * Field 12 (tag 96), read and written as int32.
     */
    public int intValue;
    /**
     * Field 13 (tag 106); starts as the shared empty list, which the stream parser swaps for a
     * mutable copy before its first add.
     */
    public com.google.protobuf.Internal.ProtobufList<TextMessage> entries = GeneratedMessageLite.emptyProtobufList();
    /**
     * Field 2 (tag 18), declared last but encoded second.
     */
    public String secondString = "";
    /**
     * Bits that VISIT ORs in from the other message, only when the visitor is the merge visitor.
     */
    public int presentFields;

    /*
     * Default instance
     */

    public static final ConfigMessage defaultInstance;

    static {
        defaultInstance = new ConfigMessage();
        // Freezing runs the MAKE_IMMUTABLE case, which locks the entries list so the shared
        // default cannot be changed through it.
        defaultInstance.makeImmutable();
    }

    /*
     * Factories
     */

    public static ConfigMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        // Parses a whole byte array starting from the default instance; malformed bytes end in
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(getDefaultInstance(), data);
    }

    public static ConfigMessage getDefaultInstance() {
        return defaultInstance;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The runtime picks the operation with method, and arg0/arg1 mean something different in
        // each case.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ConfigMessage();
            }
            case IS_INITIALIZED: {
                // Performs no field checks and answers with a non-null object.
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // Only the list needs freezing; the scalar fields are plain values.
                entries.makeImmutable();
                return null;
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ConfigMessage other = (ConfigMessage) arg1;
                // Each scalar is merged with a has-flag taken from its value: non-empty for
                // strings, non-zero for numbers. With the merge visitor a set field on other wins,
                // so other.firstLong 7 replaces 3, while 0 keeps 3.
                firstString = visitor.visitString(!firstString.isEmpty(), firstString, !other.firstString.isEmpty(),
                        other.firstString);
                secondString = visitor.visitString(!secondString.isEmpty(), secondString, !other.secondString.isEmpty(),
                        other.secondString);
                firstLong = visitor.visitLong(firstLong != 0, firstLong, other.firstLong != 0, other.firstLong);
                thirdString = visitor.visitString(!thirdString.isEmpty(), thirdString, !other.thirdString.isEmpty(),
                        other.thirdString);
                secondLong = visitor.visitLong(secondLong != 0, secondLong, other.secondLong != 0, other.secondLong);
                thirdLong = visitor.visitLong(thirdLong != 0, thirdLong, other.thirdLong != 0, other.thirdLong);
                fourthString = visitor.visitString(!fourthString.isEmpty(), fourthString, !other.fourthString.isEmpty(),
                        other.fourthString);
                fifthString = visitor.visitString(!fifthString.isEmpty(), fifthString, !other.fifthString.isEmpty(),
                        other.fifthString);
                sixthString = visitor.visitString(!sixthString.isEmpty(), sixthString, !other.sixthString.isEmpty(),
                        other.sixthString);
                seventhString = visitor.visitString(!seventhString.isEmpty(), seventhString, !other.seventhString.isEmpty(),
                        other.seventhString);
                eighthString = visitor.visitString(!eighthString.isEmpty(), eighthString, !other.eighthString.isEmpty(),
                        other.eighthString);
                intValue = visitor.visitInt(intValue != 0, intValue, other.intValue != 0, other.intValue);
                // The visitor decides how the two lists combine; a merge appends other's entries.
                entries = visitor.visitList(entries, other.entries);
                // Identity check against the singleton, so only a merge combines the presence
                // bits.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    presentFields |= other.presentFields;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads field after field; a repeated scalar tag overwrites the earlier value, so
                // the last one wins, while tag 106 appends.
                while (!done) {
                    try {
                        // Each tag is (field number << 3) | wire type: 10 is field 1 with wire
                        // type 2 (length-delimited), 24 is field 3 with wire type 0 (varint).
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at end of input.
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // Bytes that are not valid UTF-8 throw
                                // InvalidProtocolBufferException, caught below.
                                String s = input.readStringRequireUtf8();
                                firstString = s;
                                break;
                            case 18:
                                String s2 = input.readStringRequireUtf8();
                                secondString = s2;
                                break;
                            case 24:
                                firstLong = input.readInt64();
                                break;
                            case 34:
                                String s3 = input.readStringRequireUtf8();
                                thirdString = s3;
                                break;
                            case 40:
                                secondLong = input.readInt64();
                                break;
                            case 48:
                                thirdLong = input.readInt64();
                                break;
                            case 58:
                                String s4 = input.readStringRequireUtf8();
                                fourthString = s4;
                                break;
                            case 66:
                                String s5 = input.readStringRequireUtf8();
                                fifthString = s5;
                                break;
                            case 74:
                                String s6 = input.readStringRequireUtf8();
                                sixthString = s6;
                                break;
                            case 82:
                                String s7 = input.readStringRequireUtf8();
                                seventhString = s7;
                                break;
                            case 90:
                                String s8 = input.readStringRequireUtf8();
                                eighthString = s8;
                                break;
                            case 96:
                                int i = input.readInt32();
                                intValue = i;
                                break;
                            case 106: {
                                // When isModifiable() is false, the list is replaced by mutableCopy before
                                // the add, so the entry goes into the new list.
                                if (!entries.isModifiable()) {
                                    entries = GeneratedMessageLite.mutableCopy(entries);
                                }
                                entries.add(input.readMessage(TextMessage.parser(), extensionRegistry));
                                break;
                            }
                            default: {
                                // Unmatched tags, including a known field number with a different
                                // wire type, go to skipField(tag). A false result ends parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error is wrapped
                        // unchecked, carrying the partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures become the same exception type with the partial
                        // message attached.
                        InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(e.getMessage());
                        throw new RuntimeException(wrapper.setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked creation: the class lock makes sure only one parser is built, and
                // the volatile field lets the unlocked read see it complete.
                if (parser == null) {
                    synchronized (ConfigMessage.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            }
            case NEW_BUILDER: {
                return new ConfigMessageBuilder();
            }
            default: {
                // Any operation not handled above is rejected.
                throw new UnsupportedOperationException();
            }
        }
        // Reached only after MERGE_FROM_STREAM breaks out of the switch; every other case returns
        // or throws.
        return defaultInstance;
    }

    /**
     * Created lazily in GET_PARSER; volatile for its double-checked lock.
     */
    public static volatile Parser<ConfigMessage> parser;

    public String getFirstString() {
        return firstString;
    }

    public long getFirstLong() {
        return firstLong;
    }

    public long getThirdLong() {
        return thirdLong;
    }

    public String getThirdString() {
        return thirdString;
    }

    public long getSecondLong() {
        return secondLong;
    }

    public String getSecondString() {
        return secondString;
    }

    /**
     * The scalar fields in field-number order, 1 to 12.
     */
    private Object[] scalarFields() {
        // Index i holds field number i + 1, so secondLong at index 4 is field 5; adding an entry
        // in the middle renumbers every later field in the output. Boxing lets the encoders pick
        // the wire format by runtime type.
        return new Object[]{firstString, secondString, firstLong, thirdString, secondLong, thirdLong, fourthString,
                fifthString, sixthString, seventhString, eighthString, intValue};
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        Object[] fields = scalarFields();
        // A String is written length-delimited, a Long as int64 and an Integer as int32; empty or
        // zero values are skipped.
        for (int field = 1; field <= fields.length; field++) {
            Object value = fields[field - 1];
            if (value instanceof String && !((String) value).isEmpty()) {
                output.writeString(field, (String) value);
            } else if (value instanceof Long && (Long) value != 0) {
                output.writeInt64(field, (Long) value);
            } else if (value instanceof Integer && (Integer) value != 0) {
                output.writeInt32(field, (Integer) value);
            }
        }
        // Entries follow all scalars, one field-13 record per element in list order.
        for (TextMessage entry : entries) {
            output.writeMessage(13, entry);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; once computed it is kept on the instance and returned
        // on later calls.
        if (memoizedSerializedSize == -1) {
            int size = 0;
            // Mirrors writeTo case for case; firstString "abc" adds 1 tag byte + 1 length byte + 3
            // = 5 bytes.
            Object[] fields = scalarFields();
            for (int field = 1; field <= fields.length; field++) {
                Object value = fields[field - 1];
                if (value instanceof String && !((String) value).isEmpty()) {
                    size += CodedOutputStream.computeStringSize(field, (String) value);
                } else if (value instanceof Long && (Long) value != 0) {
                    size += CodedOutputStream.computeInt64Size(field, (Long) value);
                } else if (value instanceof Integer && (Integer) value != 0) {
                    size += CodedOutputStream.computeInt32Size(field, (Integer) value);
                }
            }
            for (TextMessage entry : entries) {
                // Each entry adds its tag, a length prefix and its own serialized size.
                size += CodedOutputStream.computeMessageSize(13, entry);
            }
            memoizedSerializedSize = size;
        }
        return memoizedSerializedSize;
    }

    /**
     * Messages builder
     */
    public static final class ConfigMessageBuilder
            extends GeneratedMessageLite.Builder<ConfigMessage, ConfigMessageBuilder>
            implements ConfigMessageOrBuilder {

        public ConfigMessageBuilder() {
            // Starts from the default instance, so every field of a new builder is empty or zero.
            super(ConfigMessage.getDefaultInstance());
        }
    }
}
