/*
 * Holds a connect reply: client, version, expiry flag, ttl, opaque bytes, a map of subscription
 * results, ping, pong, session and node. dynamicMethod serves the protobuf lite runtime: it
 * creates instances and builders, lists the field names for the schema, returns the shared
 * default, and hands out one lazily created parser. The class offers getters only, and its builder
 * declares no setters of its own. One DEFAULT_INSTANCE, also returned by getEmptyInstance, is
 * created when the class loads and registered with the runtime.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.util.Collections;
import java.util.Map;

public final class ConnectResult extends GeneratedMessageLite<ConnectResult, ConnectResult.ConnectResultBuilder> implements MessageLiteOrBuilder {
    public static final int CLIENT_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 5;
    public static final int EXPIRES_FIELD_NUMBER = 3;
    public static final int NODE_FIELD_NUMBER = 10;
    /**
     * Volatile, so a parser stored under the lock in GET_PARSER is visible to reads made without
     * the lock.
     */
    private static volatile Parser<ConnectResult> PARSER=null;
    public static final int PING_FIELD_NUMBER = 7;
    public static final int PONG_FIELD_NUMBER = 8;
    public static final int SESSION_FIELD_NUMBER = 9;
    public static final int SUBS_FIELD_NUMBER = 6;
    public static final int TTL_FIELD_NUMBER = 4;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final ConnectResult DEFAULT_INSTANCE=new ConnectResult();
    private boolean expires_;
    private int ping_;
    private boolean pong_;
    private int ttl_;
    private String client_="";
    private ByteString data_;
    private MapFieldLite<String, SubscribeResult> subs_;
    private String node_;
    private String session_;
    private String version_;

    /**
     * Reference fields start empty rather than null. expires_, ping_, pong_ and ttl_ keep the Java
     * defaults of false and 0.
     */
    public ConnectResult() {
        subs_=MapFieldLite.emptyMapField();
        client_="";
        version_="";
        data_=ByteString.EMPTY;
        session_="";
        node_="";
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectResult();
            case NEW_BUILDER:
                return new ConnectResultBuilder();
            case BUILD_MESSAGE_INFO:
                // Names run in field-number order: client_ (1) through data_ (5), subs_ (6)
                // followed by its default entry, then ping_ (7) through node_ (10).
                Object[] objArr = new Object[]{"client_", "version_", "expires_", "ttl_", "data_", "subs_", SubsDefaults.subsDefaultEntry, "ping_", "pong_", "session_", "node_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ConnectResult> parser = PARSER;
                if (parser == null) {
                    // The second read inside the lock ensures that only one parser is ever stored,
                    // even if several threads saw null.
                    synchronized (ConnectResult.class) {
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
        // Registers the shared instance so the runtime can find it by class.
        GeneratedMessageLite.registerDefaultInstance(ConnectResult.class, DEFAULT_INSTANCE);
    }

    public static ConnectResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class ConnectResultBuilder extends GeneratedMessageLite.Builder<ConnectResult, ConnectResultBuilder> implements MessageLiteOrBuilder {
        public ConnectResultBuilder() {
            super(ConnectResult.getDefaultInstance());
        }
    }

    public static ConnectResult getEmptyInstance() {
        // Returns the same object as getDefaultInstance. It is shared by every caller, so it must
        // not be changed.
        return DEFAULT_INSTANCE;
    }

    public boolean getExpires() {
        return expires_;
    }

    public int getTtl() {
        return ttl_;
    }

    public String getClient() {
        return client_;
    }

    public ByteString getData() {
        return data_;
    }

    public Map<String, SubscribeResult> getSubsMap() {
        // Wraps the map from getSubs in a read-only view; writes through it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(getSubs());
    }

    public int getPing() {
        return ping_;
    }

    public boolean getPong() {
        return pong_;
    }

    public final MapFieldLite<String, SubscribeResult> getSubs() {
        // Returns the field itself rather than a view. Callers that must not write should use
        // getSubsMap.
        return this.subs_;
    }

    public static final class SubsDefaults {
        /**
         * Default map entry with a string key defaulting to "" and a message value defaulting to
         * SubscribeResult's default. It is built only when the nested class is first touched.
         */
        public static final MapEntryLite<String, SubscribeResult> subsDefaultEntry=MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, SubscribeResult.defaultInstance());
    }
}
