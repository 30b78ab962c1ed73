/*
 * Wraps a single nested Info message as a response, decoded from a ByteString by parseFrom. It has
 * the same layout as InfoRequest: an empty DEFAULT_INSTANCE is registered when the class loads and
 * used as the template for parsing and building. dynamicMethod hands the runtime new instances,
 * builders, message info and a shared parser created on first request.
 */
package api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class InfoResponse extends GeneratedMessageLite<InfoResponse, InfoResponse.Builder> implements MessageLiteOrBuilder {
    private static final InfoResponse DEFAULT_INSTANCE;
    /**
     * Info is carried under wire tag 1.
     */
    public static final int INFO_FIELD_NUMBER = 1;
    private static volatile Parser<InfoResponse> PARSER;
    private Info info_;

    static {
        InfoResponse infoResponse = new InfoResponse();
        DEFAULT_INSTANCE = infoResponse;
        GeneratedMessageLite.registerDefaultInstance(InfoResponse.class, infoResponse);
    }

    public static InfoResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Invalid or truncated bytes raise InvalidProtocolBufferException instead of returning a
     * partial message.
     */
    public static InfoResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public Info getInfo() {
        // The local copy keeps the null test and the return on one reference; an absent info reads
        // as Info's default instance.
        Info info = this.info_;
        return info == null ? Info.getDefaultInstance() : info;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new InfoResponse();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The runtime finds the private info_ field by this exact name.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"info_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InfoResponse> parser = PARSER;
                // The second check under the class lock ensures that two threads racing here end
                // up sharing one parser.
                if (parser == null) {
                    synchronized (InfoResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 reports every instance as already initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<InfoResponse, Builder> implements MessageLiteOrBuilder {
        public Builder(BuilderAccess access) {
            this();
        }

        public Builder() {
            super(InfoResponse.DEFAULT_INSTANCE);
        }
    }
}
