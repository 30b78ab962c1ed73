/*
 * Protobuf-lite message holding a channel name string (field 1) and an opaque byte payload (field
 * 2), both non-null from construction. The protobuf runtime drives it through dynamicMethod,
 * asking for fresh instances, builders, the field layout and a parser. Each of these is seeded
 * from one shared default instance, which the static block creates and registers.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ChannelPayload extends GeneratedMessageLite<ChannelPayload, ChannelPayload.ChannelPayloadBuilder> implements MessageLiteOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 1;
    private static final ChannelPayload DEFAULT_INSTANCE;
    public static final int DATA_FIELD_NUMBER = 2;
    private static volatile Parser<ChannelPayload> PARSER;
    private String channel_ = "";
    private ByteString data_ = ByteString.EMPTY;

    public static final class ChannelPayloadBuilder extends GeneratedMessageLite.Builder<ChannelPayload, ChannelPayloadBuilder> implements MessageLiteOrBuilder {
        /**
         * Ignores its sentinel argument and delegates to the no-argument constructor, so both
         * entry points start from the same default instance.
         */
        public ChannelPayloadBuilder(BuilderSentinel s) {
            this();
        }

        public ChannelPayloadBuilder() {
            super(ChannelPayload.DEFAULT_INSTANCE);
        }
    }

    static {
        // The default is stored before it is registered, so DEFAULT_INSTANCE is non-null by the
        // time a builder or the runtime asks for it.
        ChannelPayload channelPayload = new ChannelPayload();
        DEFAULT_INSTANCE = channelPayload;
        GeneratedMessageLite.registerDefaultInstance(ChannelPayload.class, channelPayload);
    }

    public static ChannelPayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChannelPayload();
            case NEW_BUILDER:
                return new ChannelPayloadBuilder();
            case BUILD_MESSAGE_INFO:
                // Names the backing fields for the runtime's reflective schema in field-number
                // order: channel_ (1), then data_ (2).
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"channel_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation: the volatile PARSER is read once without locking,
                // and only a null result takes the class lock and re-reads, so racing first
                // callers share one parser.
                Parser<ChannelPayload> parser = PARSER;
                if (parser == null) {
                    synchronized (ChannelPayload.class) {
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
