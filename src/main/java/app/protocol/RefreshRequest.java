/*
 * Holds a refresh message with an expiry flag and a ttl count. dynamicMethod serves the protobuf
 * lite runtime: it creates instances and builders, lists the two field names for the schema,
 * returns the default instance, and creates one parser the first time one is asked for. The
 * default is built and registered with the runtime when the class loads.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RefreshRequest extends GeneratedMessageLite<RefreshRequest, RefreshRequest.RefreshRequestBuilder> implements MessageLiteOrBuilder {
    public static final int EXPIRES_FIELD_NUMBER = 1;
    /**
     * Volatile, so the parser assigned under the lock is seen by threads reading it without the
     * lock.
     */
    private static volatile Parser<RefreshRequest> PARSER=null;
    public static final int TTL_FIELD_NUMBER = 2;
    private static final RefreshRequest DEFAULT_INSTANCE=new RefreshRequest();
    private boolean expires_;
    /**
     * With no initializers, a new instance has expires_ false and ttl_ 0.
     */
    private int ttl_;

    public RefreshRequest() {
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new RefreshRequest();
            case NEW_BUILDER:
                return new RefreshRequestBuilder();
            case BUILD_MESSAGE_INFO:
                // Names are in field-number order: expires_ (1), ttl_ (2).
                Object[] objArr = new Object[]{"expires_", "ttl_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RefreshRequest> parser = PARSER;
                if (parser == null) {
                    // Re-reading inside the lock leaves exactly one stored parser when several
                    // threads arrive at the same time.
                    synchronized (RefreshRequest.class) {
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
        // Registration runs after DEFAULT_INSTANCE is assigned, because static initializers run in
        // textual order.
        GeneratedMessageLite.registerDefaultInstance(RefreshRequest.class, DEFAULT_INSTANCE);
    }

    public static RefreshRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class RefreshRequestBuilder extends GeneratedMessageLite.Builder<RefreshRequest, RefreshRequestBuilder> implements MessageLiteOrBuilder {
        public RefreshRequestBuilder() {
            // The builder starts from the shared default instance.
            super(RefreshRequest.getDefaultInstance());
        }
    }
}
