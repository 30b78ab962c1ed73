/*
 * Protobuf-lite message for a published item: a byte payload, optional client info, a long offset,
 * a string-to-string tags map and a delta flag, at field numbers 4 through 8. Getters never return
 * null, and tags come back as a read-only view over the live map field. The runtime builds
 * instances, builders and a cached parser through dynamicMethod. The map's entry description sits
 * in a nested holder that the schema list references.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.util.Collections;
import java.util.Map;

public final class Publication extends GeneratedMessageLite<Publication, Publication.PublicationBuilder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 4;
    public static final int DELTA_FIELD_NUMBER = 8;
    private static final Publication DEFAULT_INSTANCE;
    public static final int INFO_FIELD_NUMBER = 5;
    public static final int OFFSET_FIELD_NUMBER = 6;
    private static volatile Parser<Publication> PARSER = null;
    public static final int TAGS_FIELD_NUMBER = 7;
    private boolean delta_;
    private ClientInfo info_;
    private long offset_;
    /**
     * Starts as the library's empty map field, so getTags on an untouched message returns an empty
     * map.
     */
    private MapFieldLite<String, String> tags_ = MapFieldLite.emptyMapField();
    private ByteString data_ = ByteString.EMPTY;

    public static final class PublicationBuilder extends GeneratedMessageLite.Builder<Publication, PublicationBuilder> implements MessageLiteOrBuilder {
        public PublicationBuilder(BuilderSentinel s) {
            this();
        }

        public PublicationBuilder() {
            super(Publication.DEFAULT_INSTANCE);
        }
    }

    /**
     * Holder class: its static initializer, and with it the map-entry default, runs only when
     * BUILD_MESSAGE_INFO first reads tagsEntryDefault.
     */
    public static final class TagsEntryDefaults {
        public static final com.google.protobuf.MapEntryLite<String, String> tagsEntryDefault;

        static {
            WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
            // Key and value are both declared STRING; this entry default describes each tags entry
            // to the runtime.
            tagsEntryDefault = com.google.protobuf.MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
        }
    }

    static {
        Publication publication = new Publication();
        DEFAULT_INSTANCE = publication;
        GeneratedMessageLite.registerDefaultInstance(Publication.class, publication);
    }

    public static Publication getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Same shared object as getDefaultInstance; Command.getPub falls back to it when pub is unset.
     */
    public static Publication getDefaultPublication() {
        return DEFAULT_INSTANCE;
    }

    public ByteString getData() {
        return this.data_;
    }

    public boolean isDelta() {
        return this.delta_;
    }

    public ClientInfo getInfo() {
        ClientInfo clientInfo = this.info_;
        // Example: a Publication parsed without field 5 leaves info_ null, so this returns
        // ClientInfo.getDefaultInstance() instead of null.
        return clientInfo == null ? ClientInfo.getDefaultInstance() : clientInfo;
    }

    public long getOffset() {
        return this.offset_;
    }

    /**
     * Wraps rather than copies: later changes to the map field show through, and any put or remove
     * on the returned map throws UnsupportedOperationException.
     */
    public Map<String, String> getTags() {
        return Collections.unmodifiableMap(getTagsMapField());
    }

    public final MapFieldLite<String, String> getTagsMapField() {
        return this.tags_;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Publication();
            case NEW_BUILDER:
                return new PublicationBuilder();
            case BUILD_MESSAGE_INFO:
                // The map's entry default follows tags_ directly; otherwise the names run in
                // field-number order, from data_ (4) to delta_ (8).
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"data_", "info_", "offset_", "tags_", TagsEntryDefaults.tagsEntryDefault, "delta_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Publication> parser = PARSER;
                if (parser == null) {
                    synchronized (Publication.class) {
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
