/*
 * Holds a connect message made of a token, opaque bytes, a map of subscription requests keyed by
 * string, a name and a version. The protobuf lite runtime creates, describes and parses it through
 * dynamicMethod. Callers build one with newBuilder: each builder setter runs copyOnWrite, then
 * calls a static *Of helper, which calls the message's own setter. The string and byte setters
 * reject null. The map is copied into a mutable form on its first write, so the shared empty map
 * is never changed. One DEFAULT_INSTANCE is created when the class loads and is registered with
 * the runtime.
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

public final class ConnectRequest extends GeneratedMessageLite<ConnectRequest, ConnectRequest.ConnectRequestBuilder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int NAME_FIELD_NUMBER = 4;
    /**
     * Created lazily in GET_PARSER. It is volatile so a parser stored under the lock is seen by
     * threads that read it without the lock.
     */
    private static volatile Parser<ConnectRequest> PARSER=null;
    public static final int SUBS_FIELD_NUMBER = 3;
    public static final int TOKEN_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 5;
    /**
     * Declared above the static block, and static initializers run in textual order, so this
     * instance exists before it is registered.
     */
    private static final ConnectRequest DEFAULT_INSTANCE=new ConnectRequest();
    private ByteString data_;
    private MapFieldLite<String, SubscribeRequest2> subs_;
    private String name_;
    private String token_;
    private String version_;

    public final MapFieldLite<String, SubscribeRequest2> getMutableSubs() {
        // The constructor sets subs_ to the shared empty map, which is not mutable. The first
        // write swaps in a private mutable copy, and later calls return that same copy.
        if (!this.subs_.isMutable()) {
            this.subs_=this.subs_.mutableCopy();
        }
        return this.subs_;
    }

    public final void setData(ByteString byteString) {
        // getClass() throws NullPointerException on null before the assignment, so data_ can never
        // become null; the other setters use the same check.
        byteString.getClass();
        this.data_=byteString;
    }

    public final void setName(String str) {
        str.getClass();
        this.name_=str;
    }

    public final void setToken(String str) {
        str.getClass();
        this.token_=str;
    }

    public final void setVersion(String str) {
        str.getClass();
        this.version_=str;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectRequest();
            case NEW_BUILDER:
                return new ConnectRequestBuilder();
            case BUILD_MESSAGE_INFO:
                // Field names follow field-number order, from token_ (1) to version_ (5). The
                // map's default entry sits right after subs_ and supplies its key and value types.
                Object[] objArr = new Object[]{"token_", "data_", "subs_", SubsDefaults.subsDefaultEntry, "name_", "version_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ConnectRequest> parser = PARSER;
                if (parser == null) {
                    // The value is read again inside the lock, so if two threads both saw null,
                    // only the first one creates the parser and the second reuses it.
                    synchronized (ConnectRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER=parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized without looking at any field. The setter case
                // below ignores its value.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Lets the runtime find the default instance by class.
        GeneratedMessageLite.registerDefaultInstance(ConnectRequest.class, DEFAULT_INSTANCE);
    }

    public final Map<String, SubscribeRequest2> getSubs() {
        // Read-only view: a put through it throws UnsupportedOperationException, so entries are
        // added with the builder's putSubs.
        return Collections.unmodifiableMap(this.subs_);
    }

    public static ConnectRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Static helpers through which the builder modifies its wrapped message.
    public static void setTokenOf(ConnectRequest connectRequest2, String str) {
        connectRequest2.setToken(str);
    }

    public static void setDataOf(ConnectRequest connectRequest2, ByteString byteString) {
        connectRequest2.setData(byteString);
    }

    /**
     * Returns the writable map, making the mutable copy first if needed; the raw Map type is what
     * lets putSubs call put on it.
     */
    public static Map getSubsOf(ConnectRequest connectRequest2) {
        return connectRequest2.getMutableSubs();
    }

    public static void setNameOf(ConnectRequest connectRequest2, String str) {
        connectRequest2.setName(str);
    }

    public static void setVersionOf(ConnectRequest connectRequest2, String str) {
        connectRequest2.setVersion(str);
    }

    public static ConnectRequest.ConnectRequestBuilder newBuilder() {
        // createBuilder reaches the NEW_BUILDER case of dynamicMethod.
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class ConnectRequestBuilder extends GeneratedMessageLite.Builder<ConnectRequest, ConnectRequest.ConnectRequestBuilder> implements MessageLiteOrBuilder {
        

        public ConnectRequestBuilder() {
            super(ConnectRequest.getDefaultInstance());
        }

        public ConnectRequest.ConnectRequestBuilder setToken(String str) {
            // copyOnWrite runs before every change so that a message this builder has already
            // handed out is not altered.
            copyOnWrite();
            setTokenOf(this.instance, str);
            return this;
        }

        public ConnectRequest.ConnectRequestBuilder setVersion(String str) {
            copyOnWrite();
            setVersionOf(this.instance, str);
            return this;
        }

        public ConnectRequest.ConnectRequestBuilder putSubs(String str, SubscribeRequest2 subscribeRequest2) {
            // Key and value are checked before copyOnWrite, so a null argument fails without
            // touching the instance.
            str.getClass();
            subscribeRequest2.getClass();
            copyOnWrite();
            getSubsOf(this.instance).put(str, subscribeRequest2);
            return this;
        }

        public ConnectRequest.ConnectRequestBuilder setData(ByteString byteString) {
            copyOnWrite();
            // A null byteString is rejected by the message's setData, after the copy has already
            // been made.
            setDataOf(this.instance, byteString);
            return this;
        }

        public ConnectRequest.ConnectRequestBuilder setName(String str) {
            copyOnWrite();
            setNameOf(this.instance, str);
            return this;
        }
    }

    public ConnectRequest() {
        // Every field starts empty rather than null, so getters and serialization never see null.
        subs_=MapFieldLite.emptyMapField();
        token_="";
        data_=ByteString.EMPTY;
        name_="";
        version_="";
    }

    public static final class SubsDefaults {
        /**
         * Default map entry with a string key defaulting to "" and a message value defaulting to
         * SubscribeRequest2's default. Because it lives in a nested class, it is built only when
         * first used, for example by BUILD_MESSAGE_INFO.
         */
        public static final MapEntryLite<String, SubscribeRequest2> subsDefaultEntry=MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, SubscribeRequest2.defaultInstance());
    }
}
