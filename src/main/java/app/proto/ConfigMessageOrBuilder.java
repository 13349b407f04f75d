package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * What ConfigMessage and its builder have in common.
 */
public interface ConfigMessageOrBuilder extends MessageLiteOrBuilder {
}
