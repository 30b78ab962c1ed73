/*
 * Protobuf-lite message with a single bytes field, data (field 1), which starts as the empty
 * ByteString rather than null. The runtime obtains new instances, a builder, the one-field schema
 * and a lazily created parser from dynamicMethod. All of these are anchored on the default
 * instance registered in the static block.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DataPayload extends GeneratedMessageLite<DataPayload, DataPayload.DataPayloadBuilder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 1;
    private static final DataPayload DEFAULT_INSTANCE;
    private static volatile Parser<DataPayload> PARSER;
    /**
     * Non-null from construction, so reading data_ on a message with nothing set yields a
     * zero-length ByteString.
     */
    private ByteString data_ = ByteString.EMPTY;

    public static final class DataPayloadBuilder extends GeneratedMessageLite.Builder<DataPayload, DataPayloadBuilder> implements MessageLiteOrBuilder {
        public DataPayloadBuilder(BuilderSentinel s) {
            this();
        }

        /**
         * Referencing DEFAULT_INSTANCE forces DataPayload's static initializer to run first, so
         * the builder is never seeded with null.
         */
        public DataPayloadBuilder() {
            super(DataPayload.DEFAULT_INSTANCE);
        }
    }

    static {
        DataPayload dataPayload = new DataPayload();
        DEFAULT_INSTANCE = dataPayload;
        GeneratedMessageLite.registerDefaultInstance(DataPayload.class, dataPayload);
    }

    public static DataPayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DataPayload();
            case NEW_BUILDER:
                return new DataPayloadBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Creates at most one parser per class; the second read inside the lock stops two
                // racing threads from each installing their own.
                Parser<DataPayload> parser = PARSER;
                if (parser == null) {
                    synchronized (DataPayload.class) {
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
                throw new UnsupportedOperationException();
        }
    }
}
