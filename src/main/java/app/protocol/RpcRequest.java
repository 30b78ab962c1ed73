/*
 * Protobuf-lite message for a call request: an opaque bytes payload (field 1) and a method name
 * string (field 2), both non-null from construction. Besides the default instance, its only public
 * surface is the builder. The runtime obtains instances, the schema and a lazily cached parser
 * through dynamicMethod.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RpcRequest extends GeneratedMessageLite<RpcRequest, RpcRequest.RpcRequestBuilder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 1;
    private static final RpcRequest DEFAULT_INSTANCE;
    public static final int METHOD_FIELD_NUMBER = 2;
    private static volatile Parser<RpcRequest> PARSER;
    /**
     * Both fields start at empty values, so a request with nothing set reads as empty data and an
     * empty method.
     */
    private ByteString data_ = ByteString.EMPTY;
    private String method_ = "";

    public static final class RpcRequestBuilder extends GeneratedMessageLite.Builder<RpcRequest, RpcRequestBuilder> implements MessageLiteOrBuilder {
        /**
         * The sentinel argument is unused; this path and the no-argument constructor both start
         * from DEFAULT_INSTANCE.
         */
        public RpcRequestBuilder(BuilderSentinel s) {
            this();
        }

        public RpcRequestBuilder() {
            super(RpcRequest.DEFAULT_INSTANCE);
        }
    }

    static {
        RpcRequest rpcRequest = new RpcRequest();
        DEFAULT_INSTANCE = rpcRequest;
        GeneratedMessageLite.registerDefaultInstance(RpcRequest.class, rpcRequest);
    }

    public static RpcRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RpcRequest();
            case NEW_BUILDER:
                return new RpcRequestBuilder();
            case BUILD_MESSAGE_INFO:
                // data_ then method_, matching DATA_FIELD_NUMBER 1 and METHOD_FIELD_NUMBER 2.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"data_", "method_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // After the first call the unlocked volatile read finds the parser; only the first
                // concurrent callers reach the synchronized re-check.
                Parser<RpcRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (RpcRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Unknown runtime requests throw rather than return null.
                throw new UnsupportedOperationException();
        }
    }
}
