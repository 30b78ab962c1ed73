/*
 * Holds a stream position made of a long offset and an epoch string. dynamicMethod lets the
 * protobuf lite runtime create instances and builders, read the field names for the schema, get
 * the default instance, and get a single parser created on first use. The default is built and
 * registered when the class loads.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class StreamPosition extends GeneratedMessageLite<StreamPosition, StreamPosition.StreamPositionBuilder> implements MessageLiteOrBuilder {
    public static final int EPOCH_FIELD_NUMBER = 2;
    public static final int OFFSET_FIELD_NUMBER = 1;
    /**
     * Volatile, so the parser stored under the lock is visible to threads that read it without
     * locking.
     */
    private static volatile Parser<StreamPosition> PARSER=null;
    private static final StreamPosition DEFAULT_INSTANCE=new StreamPosition();
    private long offset_;
    /**
     * Starts as "", so epoch_ is never null. offset_ defaults to 0.
     */
    private String epoch_="";

    public StreamPosition() {
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StreamPosition();
            case NEW_BUILDER:
                return new StreamPositionBuilder();
            case BUILD_MESSAGE_INFO:
                // offset_ is listed first even though it is declared second in the constants,
                // because the listing follows field number: offset_ (1), then epoch_ (2).
                Object[] objArr = new Object[]{"offset_", "epoch_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<StreamPosition> parser = PARSER;
                if (parser == null) {
                    // The second null check under the lock ensures that only one parser is
                    // created.
                    synchronized (StreamPosition.class) {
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
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order.
        GeneratedMessageLite.registerDefaultInstance(StreamPosition.class, DEFAULT_INSTANCE);
    }

    public static StreamPosition getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class StreamPositionBuilder extends GeneratedMessageLite.Builder<StreamPosition, StreamPositionBuilder> implements MessageLiteOrBuilder {
        public StreamPositionBuilder() {
            super(StreamPosition.getDefaultInstance());
        }

    }
}
