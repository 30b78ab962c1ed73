/*
 * Wraps a single opaque byte payload, decoded from a ByteString by parseFrom. An empty
 * DEFAULT_INSTANCE, registered when the class loads, is the template for parsing and building.
 * dynamicMethod answers the runtime's requests for instances, builders, message info and a parser
 * built once.
 */
package api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RawData extends GeneratedMessageLite<RawData, RawData.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 1;
    private static final RawData DEFAULT_INSTANCE;
    private static volatile Parser<RawData> PARSER;
    /**
     * Starts as ByteString.EMPTY, so getData returns zero bytes rather than null when field 1 is
     * missing.
     */
    private ByteString data_ = ByteString.EMPTY;

    static {
        RawData rawData = new RawData();
        DEFAULT_INSTANCE = rawData;
        GeneratedMessageLite.registerDefaultInstance(RawData.class, rawData);
    }

    public static RawData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Throws InvalidProtocolBufferException when the input is not a valid encoding.
     */
    public static RawData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public ByteString getData() {
        return this.data_;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new RawData();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // data_ is named so the runtime can bind the payload to the private field by
                // reflection.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RawData> parser = PARSER;
                // Double-checked locking on RawData.class with a volatile PARSER builds the parser
                // at most once, even under concurrent first calls.
                if (parser == null) {
                    synchronized (RawData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // A value of 1 marks each instance as initialized, with no required fields to
                // verify.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RawData, Builder> implements MessageLiteOrBuilder {
        public Builder(BuilderAccess access) {
            this();
        }

        public Builder() {
            super(RawData.DEFAULT_INSTANCE);
        }
    }
}
