/*
 * Holds one block of bytes together with a nested Info message and a 64-bit offset, decoded from a
 * ByteString by parseFrom. A registered empty DEFAULT_INSTANCE serves as the template for parsing
 * and building. dynamicMethod answers the runtime's requests for new instances, builders, message
 * info and one shared parser. Unset fields read back as ByteString.EMPTY, Info's default instance
 * and 0.
 */
package api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DataBlock extends GeneratedMessageLite<DataBlock, DataBlock.Builder> implements MessageLiteOrBuilder {
    /**
     * Wire tags are 4 for data, 5 for info and 6 for offset.
     */
    public static final int DATA_FIELD_NUMBER = 4;
    private static final DataBlock DEFAULT_INSTANCE;
    public static final int INFO_FIELD_NUMBER = 5;
    public static final int OFFSET_FIELD_NUMBER = 6;
    private static volatile Parser<DataBlock> PARSER;
    private ByteString data_ = ByteString.EMPTY;
    private Info info_;
    /**
     * Defaults to 0, so a block whose offset is absent reads as starting at offset 0.
     */
    private long offset_;

    static {
        DataBlock dataBlock = new DataBlock();
        DEFAULT_INSTANCE = dataBlock;
        GeneratedMessageLite.registerDefaultInstance(DataBlock.class, dataBlock);
    }

    public static DataBlock getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Throws InvalidProtocolBufferException when the bytes are not a valid encoding of this
     * message.
     */
    public static DataBlock parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public ByteString getData() {
        return this.data_;
    }

    public Info getInfo() {
        // An absent info field leaves info_ null, and callers get Info.getDefaultInstance()
        // instead, so they need no null check.
        Info info = this.info_;
        return info == null ? Info.getDefaultInstance() : info;
    }

    public long getOffset() {
        return this.offset_;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DataBlock();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The runtime binds these names to the private fields by reflection, so renaming
                // data_, info_ or offset_ without updating this array breaks parsing.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"data_", "info_", "offset_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The parser is built at most once per class: the second read under the lock
                // catches a parser installed by a thread that won the race.
                Parser<DataBlock> parser = PARSER;
                if (parser == null) {
                    synchronized (DataBlock.class) {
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
            // Any other MethodToInvoke value is rejected with UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DataBlock, Builder> implements MessageLiteOrBuilder {
        public Builder(BuilderAccess access) {
            this();
        }

        public Builder() {
            super(DataBlock.DEFAULT_INSTANCE);
        }
    }
}
