/*
 * Holds a subscribe request with a channel name and a token. dynamicMethod serves the protobuf
 * lite runtime: it creates instances and builders, lists both field names for the schema, returns
 * the shared default, and creates one parser on first request. The default instance is created and
 * registered with the runtime when the class loads.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SubscribeRequest extends GeneratedMessageLite<SubscribeRequest, SubscribeRequest.SubscribeRequestBuilder> implements MessageLiteOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 1;
    /**
     * Volatile, so a parser stored inside the lock is seen by readers outside it.
     */
    private static volatile Parser<SubscribeRequest> PARSER=null;
    public static final int TOKEN_FIELD_NUMBER = 2;
    private static final SubscribeRequest DEFAULT_INSTANCE=new SubscribeRequest();
    /**
     * Both strings start as "", so neither field is ever null on a new instance.
     */
    private String channel_="";
    private String token_="";

    public SubscribeRequest() {
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SubscribeRequest();
            case NEW_BUILDER:
                return new SubscribeRequestBuilder();
            case BUILD_MESSAGE_INFO:
                // Names are in field-number order: channel_ (1), token_ (2).
                Object[] objArr =new Object[]{"channel_", "token_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SubscribeRequest> parser = PARSER;
                if (parser == null) {
                    // The value is checked again under the lock, so threads racing on the first
                    // call still share a single parser.
                    synchronized (SubscribeRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER=parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized without checking any field.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registration runs after DEFAULT_INSTANCE is assigned, because static initializers run
        // top to bottom.
        GeneratedMessageLite.registerDefaultInstance(SubscribeRequest.class, DEFAULT_INSTANCE);
    }

    public static SubscribeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class SubscribeRequestBuilder extends GeneratedMessageLite.Builder<SubscribeRequest, SubscribeRequestBuilder> implements MessageLiteOrBuilder {
        public SubscribeRequestBuilder() {
            // Each builder starts from the shared default instance.
            super(SubscribeRequest.getDefaultInstance());
        }

    }
}
