/*
 * Protobuf-lite envelope carrying a channel string and nine nested message fields of distinct
 * types, at field numbers 2 and 4 through 12. Getters never return null: an unset sub-message
 * yields that type's shared default. The matching has* method is the only way to tell an unset
 * field from one set to its default. The runtime creates instances, builders, the schema and the
 * parser through dynamicMethod, all from a single registered default.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Command extends GeneratedMessageLite<Command, Command.CommandBuilder> implements MessageLiteOrBuilder {
    public static final int CHANNEL_FIELD_NUMBER = 2;
    public static final int CONNECT_FIELD_NUMBER = 10;
    public static final int DISCONNECT_FIELD_NUMBER = 11;
    private static final Command DEFAULT_INSTANCE;
    public static final int JOIN_FIELD_NUMBER = 5;
    public static final int LEAVE_FIELD_NUMBER = 6;
    public static final int MESSAGE_FIELD_NUMBER = 8;
    private static volatile Parser<Command> PARSER = null;
    public static final int PUB_FIELD_NUMBER = 4;
    public static final int REFRESH_FIELD_NUMBER = 12;
    public static final int SUBSCRIBE_FIELD_NUMBER = 9;
    public static final int UNSUBSCRIBE_FIELD_NUMBER = 7;
    /**
     * Nested message fields start null, meaning absent; the getters below substitute defaults for
     * null, while the has* methods expose the raw null check.
     */
    private ConnectRequest connect_;
    private String channel_ = "";
    private Disconnect disconnect_;
    private InfoReply join_;
    private InfoResponse leave_;
    private DataMessage message_;
    private Publication pub_;
    private ExpiryInfo refresh_;
    private RecoveryState subscribe_;
    private ErrorDetail unsubscribe_;

    public static final class CommandBuilder extends GeneratedMessageLite.Builder<Command, CommandBuilder> implements MessageLiteOrBuilder {
        public CommandBuilder(BuilderSentinel s) {
            this();
        }

        public CommandBuilder() {
            super(Command.DEFAULT_INSTANCE);
        }
    }

    static {
        Command command = new Command();
        DEFAULT_INSTANCE = command;
        GeneratedMessageLite.registerDefaultInstance(Command.class, command);
    }

    public static Command getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Alias of getDefaultInstance: both return the same shared object, so identity comparisons
     * against either one agree.
     */
    public static Command getDefaultCommand() {
        return DEFAULT_INSTANCE;
    }

    public String getChannel() {
        return this.channel_;
    }

    /**
     * Example: on a parsed Command without a disconnect field, disconnect_ stays null, so this
     * returns Disconnect.getEmptyInstance() while hasDisconnect() returns false.
     */
    public Disconnect getDisconnect() {
        Disconnect disconnect = this.disconnect_;
        return disconnect == null ? Disconnect.getEmptyInstance() : disconnect;
    }

    public InfoReply getJoin() {
        InfoReply infoReply = this.join_;
        return infoReply == null ? InfoReply.defaultInstance() : infoReply;
    }

    public InfoResponse getLeave() {
        InfoResponse infoResponse = this.leave_;
        return infoResponse == null ? InfoResponse.getEmptyInstance() : infoResponse;
    }

    public DataMessage getMessage() {
        DataMessage dataMessage = this.message_;
        return dataMessage == null ? DataMessage.getEmptyInstance() : dataMessage;
    }

    public Publication getPub() {
        Publication publication = this.pub_;
        return publication == null ? Publication.getDefaultPublication() : publication;
    }

    public RecoveryState getSubscribe() {
        RecoveryState recoveryState = this.subscribe_;
        return recoveryState == null ? RecoveryState.defaultInstance() : recoveryState;
    }

    public ErrorDetail getUnsubscribe() {
        ErrorDetail errorDetail = this.unsubscribe_;
        return errorDetail == null ? ErrorDetail.defaultInstance() : errorDetail;
    }

    /**
     * Checks the raw field rather than the getter, because the getter's fallback default would
     * make an unset field look present.
     */
    public boolean hasDisconnect() {
        return this.disconnect_ != null;
    }

    public boolean hasJoin() {
        return this.join_ != null;
    }

    public boolean hasLeave() {
        return this.leave_ != null;
    }

    public boolean hasMessage() {
        return this.message_ != null;
    }

    public boolean hasPub() {
        return this.pub_ != null;
    }

    public boolean hasSubscribe() {
        return this.subscribe_ != null;
    }

    public boolean hasUnsubscribe() {
        return this.unsubscribe_ != null;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Command();
            case NEW_BUILDER:
                return new CommandBuilder();
            case BUILD_MESSAGE_INFO:
                // Field names run in ascending field-number order, matching the constants above:
                // channel_ (2), pub_ (4), join_ (5), leave_ (6), unsubscribe_ (7), message_ (8),
                // subscribe_ (9), connect_ (10), disconnect_ (11), refresh_ (12).
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"channel_", "pub_", "join_", "leave_", "unsubscribe_", "message_", "subscribe_", "connect_", "disconnect_", "refresh_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Same double-checked locking as the other messages: a volatile read first, then a
                // lock and a re-read only when the parser is still null.
                Parser<Command> parser = PARSER;
                if (parser == null) {
                    synchronized (Command.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            // Always reports initialized because nothing is required; the SET request therefore
            // has nothing to store and returns null.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other runtime request is unsupported and fails fast.
                throw new UnsupportedOperationException();
        }
    }
}
