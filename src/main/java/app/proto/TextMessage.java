/*
 * Holds a protobuf-lite message with one string, field 1 (tag 10), and answers the lite runtime
 * through dynamicMethod in the same way as ConfigMessage, whose stream parser reads its entries
 * with parser(). Parsing, merging and encoding all treat the empty string as unset, so an empty
 * text is never written and takes zero bytes.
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
 * Protobuf message with a single string field
 */
@SuppressWarnings("WeakerAccess")
public final class TextMessage
        extends GeneratedMessageLite<TextMessage, TextMessage.TextMessageBuilder>
        implements TextMessageOrBuilder {

    /**
     * Starts empty, so a fresh or default message encodes to nothing.
     */
    public String text = "";

    /*
     * Default instance
     */

    public static final TextMessage defaultInstance;

    static {
        defaultInstance = new TextMessage();
        // Freezes the shared default; there is no list field here for MAKE_IMMUTABLE to lock.
        defaultInstance.makeImmutable();
    }

    public static TextMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<TextMessage> parser() {
        // Goes through getParserForType to the GET_PARSER case, so callers share one parser that
        // is built on first use.
        return getDefaultInstance().getParserForType();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TextMessage();
            }
            case IS_INITIALIZED: {
                // Performs no field checks and answers with a non-null object.
                return defaultInstance;
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                TextMessage other = (TextMessage) arg1;
                // Present means non-empty: with the merge visitor, "a" merged with "" keeps "a",
                // and "" merged with "b" gives "b".
                text = visitor.visitString(!text.isEmpty(), text, !other.text.isEmpty(), other.text);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // readTag returns 0 at end of input.
                        if (tag == 0) {
                            done = true;
                        } else {
                            switch (tag) {
                                case 10: {
                                    // Invalid UTF-8 throws and is caught below; a second tag 10
                                    // overwrites the first value.
                                    String s = input.readStringRequireUtf8();
                                    text = s;
                                    break;
                                }
                                default: {
                                    // Any other tag goes to skipField(tag). A false result stops the loop
                                    // and keeps the fields read so far.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error is wrapped
                        // unchecked, carrying the partly read message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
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
                // Double-checked creation under the class lock; the volatile parser field lets the
                // unlocked read see a fully built parser.
                if (parser == null) {
                    synchronized (TextMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            }
            case NEW_BUILDER: {
                return new TextMessageBuilder();
            }
            case MAKE_IMMUTABLE: {
                // No mutable containers to freeze.
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
        // Reached only after MERGE_FROM_STREAM breaks out of the switch.
        return defaultInstance;
    }

    public static volatile Parser<TextMessage> parser;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!text.isEmpty()) {
            output.writeString(1, text);
        }
    }

    @Override
    public int getSerializedSize() {
        if (memoizedSerializedSize == -1) {
            // text "hello" gives 1 tag byte + 1 length byte + 5 = 7, stored for later calls.
            memoizedSerializedSize = text.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, text);
        }
        return memoizedSerializedSize;
    }

    /**
     * Builder for the message
     */
    public static final class TextMessageBuilder
            extends GeneratedMessageLite.Builder<TextMessage, TextMessageBuilder>
            implements TextMessageOrBuilder {

        public TextMessageBuilder() {
            super(TextMessage.getDefaultInstance());
        }
    }
}
