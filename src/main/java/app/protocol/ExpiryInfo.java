/*
 * Protobuf-lite message pairing a boolean expires flag (field 1) with an int ttl (field 2).
 * Besides its builder, only the default instance is public. Parsing and building go through the
 * protobuf runtime, which calls dynamicMethod for instances, builders, the field list and a cached
 * parser.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ExpiryInfo extends GeneratedMessageLite<ExpiryInfo, ExpiryInfo.ExpiryInfoBuilder> implements MessageLiteOrBuilder {
    public static final int EXPIRES_FIELD_NUMBER = 1;
    private static final ExpiryInfo DEFAULT_INSTANCE;
    private static volatile Parser<ExpiryInfo> PARSER;
    public static final int TTL_FIELD_NUMBER = 2;
    /**
     * Primitive fields default to false and 0, so an instance with nothing set reads as
     * expires=false, ttl=0.
     */
    private boolean expires_;
    private int ttl_;

    public static final class ExpiryInfoBuilder extends GeneratedMessageLite.Builder<ExpiryInfo, ExpiryInfoBuilder> implements MessageLiteOrBuilder {
        public ExpiryInfoBuilder(BuilderSentinel s) {
            this();
        }

        public ExpiryInfoBuilder() {
            super(ExpiryInfo.DEFAULT_INSTANCE);
        }
    }

    static {
        ExpiryInfo expiryInfo = new ExpiryInfo();
        DEFAULT_INSTANCE = expiryInfo;
        // Registration lets GeneratedMessageLite.getDefaultInstance(ExpiryInfo.class) return this
        // same object.
        GeneratedMessageLite.registerDefaultInstance(ExpiryInfo.class, expiryInfo);
    }

    public static ExpiryInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ExpiryInfo();
            case NEW_BUILDER:
                return new ExpiryInfoBuilder();
            case BUILD_MESSAGE_INFO:
                // expires_ then ttl_, matching field numbers 1 and 2.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"expires_", "ttl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Unlocked volatile read for the common case; the synchronized re-check only
                // matters for the first concurrent callers.
                Parser<ExpiryInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (ExpiryInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, meaning initialized, unconditionally, because no field is required.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
