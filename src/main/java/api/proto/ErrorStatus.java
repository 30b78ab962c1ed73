/*
 * Carries an integer code and a text message describing a failure, and is the type ApiResponse
 * uses for its error field. A single registered DEFAULT_INSTANCE is returned by both
 * getDefaultInstance and getDefaultCopy. dynamicMethod serves the runtime's requests for
 * instances, builders and the lazily created shared parser.
 */
package api.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ErrorStatus extends GeneratedMessageLite<ErrorStatus, ErrorStatus.Builder> implements MessageLiteOrBuilder {
    /**
     * Wire tags are 1 for code and 2 for message.
     */
    public static final int CODE_FIELD_NUMBER = 1;
    private static final ErrorStatus DEFAULT_INSTANCE;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    private static volatile Parser<ErrorStatus> PARSER;
    /**
     * Reads as 0 when the code field is absent from the encoded bytes.
     */
    private int code_;
    private String message_ = "";

    static {
        ErrorStatus errorStatus = new ErrorStatus();
        DEFAULT_INSTANCE = errorStatus;
        GeneratedMessageLite.registerDefaultInstance(ErrorStatus.class, errorStatus);
    }

    public static ErrorStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getCode() {
        return this.code_;
    }

    public String getMessage() {
        return this.message_;
    }

    /**
     * Returns the same shared DEFAULT_INSTANCE object as getDefaultInstance, not a fresh instance;
     * ApiResponse.getError relies on it when its error is unset.
     */
    public static ErrorStatus getDefaultCopy() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ErrorStatus();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The runtime maps code_ and message_ by these exact names, so a field rename must
                // be mirrored here.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"code_", "message_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ErrorStatus> parser = PARSER;
                // A first null read takes the lock, and the second read inside it keeps a parser
                // made by a racing thread instead of replacing it.
                if (parser == null) {
                    synchronized (ErrorStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reporting 1 marks every instance as initialized, since there are no required
                // fields to check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ErrorStatus, Builder> implements MessageLiteOrBuilder {
        public Builder(BuilderAccess access) {
            this();
        }

        public Builder() {
            super(ErrorStatus.DEFAULT_INSTANCE);
        }
    }
}
