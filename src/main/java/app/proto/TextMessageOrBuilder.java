package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * What TextMessage and its builder have in common.
 */
public interface TextMessageOrBuilder extends MessageLiteOrBuilder {
}
