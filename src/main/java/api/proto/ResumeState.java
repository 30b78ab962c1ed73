/*
 * Holds the state needed to resume: a recoverable flag, an epoch string, a 64-bit offset, a
 * positioned flag and a byte payload, decoded from a ByteString by parseFrom. Only epoch, offset
 * and the recoverable flag have getters. Like the other messages here, it registers an empty
 * DEFAULT_INSTANCE as the template for parsing and building. dynamicMethod answers the runtime's
 * requests for instances, builders and one shared parser.
 */
package api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ResumeState extends GeneratedMessageLite<ResumeState, ResumeState.Builder> implements MessageLiteOrBuilder {
    /**
     * Wire tags are 1 for recoverable, 4 for epoch, 5 for offset, 6 for positioned and 7 for data.
     */
    public static final int DATA_FIELD_NUMBER = 7;
    private static final ResumeState DEFAULT_INSTANCE;
    public static final int EPOCH_FIELD_NUMBER = 4;
    public static final int OFFSET_FIELD_NUMBER = 5;
    private static volatile Parser<ResumeState> PARSER;
    public static final int POSITIONED_FIELD_NUMBER = 6;
    public static final int RECOVERABLE_FIELD_NUMBER = 1;
    private ByteString data_ = ByteString.EMPTY;
    private String epoch_ = "";
    /**
     * Reads as 0 when the offset field is absent.
     */
    private long offset_;
    private boolean positioned_;
    /**
     * Defaults to false, so isRecoverable reports false for any state that omits field 1.
     */
    private boolean recoverable_;

    static {
        ResumeState resumeState = new ResumeState();
        DEFAULT_INSTANCE = resumeState;
        GeneratedMessageLite.registerDefaultInstance(ResumeState.class, resumeState);
    }

    public static ResumeState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Throws InvalidProtocolBufferException on malformed bytes, so a bad saved state fails here
     * rather than producing a partial message.
     */
    public static ResumeState parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public String getEpoch() {
        return this.epoch_;
    }

    public long getOffset() {
        return this.offset_;
    }

    public boolean isRecoverable() {
        return this.recoverable_;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ResumeState();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The runtime binds these names to the private fields by reflection, so each entry
                // must match a declared field name exactly.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"recoverable_", "epoch_", "offset_", "positioned_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ResumeState> parser = PARSER;
                // The unlocked read is the fast path; the re-read under the class lock keeps a
                // parser another thread just stored instead of making a second one.
                if (parser == null) {
                    synchronized (ResumeState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 means isInitialized always passes, because this message declares no
                // required fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ResumeState, Builder> implements MessageLiteOrBuilder {
        /**
         * Ignores its argument and delegates to the no-arg constructor, which copies from
         * DEFAULT_INSTANCE; NEW_BUILDER passes null here.
         */
        public Builder(BuilderAccess access) {
            this();
        }

        public Builder() {
            super(ResumeState.DEFAULT_INSTANCE);
        }
    }
}
