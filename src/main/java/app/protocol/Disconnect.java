/*
 * Holds a disconnect message with an integer code, a reason string and a reconnect flag.
 * dynamicMethod serves the protobuf lite runtime: it creates instances and builders, lists the
 * field names for the schema, returns the shared default, and creates one parser on first request.
 * The default is built and registered when the class loads, and getEmptyInstance returns that same
 * object.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Disconnect extends GeneratedMessageLite<Disconnect, Disconnect.DisconnectBuilder> implements MessageLiteOrBuilder {
    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * Volatile, so a parser stored under the lock is seen by readers outside it.
     */
    private static volatile Parser<Disconnect> PARSER=null;
    public static final int REASON_FIELD_NUMBER = 2;
    public static final int RECONNECT_FIELD_NUMBER = 3;
    private static final Disconnect DEFAULT_INSTANCE=new Disconnect();
    private int code_;
    private boolean reconnect_;
    /**
     * Starts as "" so getReason never returns null. code_ and reconnect_ keep their Java defaults
     * of 0 and false.
     */
    private String reason_="";

    public Disconnect() {
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Disconnect();
            case NEW_BUILDER:
                return new DisconnectBuilder();
            case BUILD_MESSAGE_INFO:
                // Names are listed in field-number order: code_ (1), reason_ (2), reconnect_ (3).
                Object[] objArr = new Object[]{"code_", "reason_", "reconnect_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Disconnect> parser = PARSER;
                if (parser == null) {
                    // Re-reading inside the lock means that concurrent first calls still create
                    // only one parser.
                    synchronized (Disconnect.class) {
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
        GeneratedMessageLite.registerDefaultInstance(Disconnect.class, DEFAULT_INSTANCE);
    }

    public static Disconnect getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class DisconnectBuilder extends GeneratedMessageLite.Builder<Disconnect, DisconnectBuilder> implements MessageLiteOrBuilder {
        public DisconnectBuilder() {
            super(Disconnect.getDefaultInstance());
        }

    }

    public static Disconnect getEmptyInstance() {
        // Same shared object as getDefaultInstance, so callers must not change it.
        return DEFAULT_INSTANCE;
    }

    public int getCode() {
        return code_;
    }

    public String getReason() {
        return reason_;
    }
}
