/*
 * Models a response carrying an integer id, a nested ErrorStatus and an opaque byte payload,
 * decoded from an InputStream by parseFrom. The static initializer builds one empty
 * DEFAULT_INSTANCE and registers it with the protobuf-lite runtime. The runtime then calls
 * dynamicMethod to get instances, builders and a lazily built shared parser. Getters never return
 * null: an unset error yields ErrorStatus's shared default, and an unset payload stays
 * ByteString.EMPTY.
 */
package api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class ApiResponse extends GeneratedMessageLite<ApiResponse, ApiResponse.Builder> implements MessageLiteOrBuilder {
    public static final int ERROR_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    private static final ApiResponse DEFAULT_INSTANCE;
    /**
     * Created on first use by the GET_PARSER branch, and volatile so every thread sees a parser
     * only after it is fully built.
     */
    private static volatile Parser<ApiResponse> PARSER;
    public static final int RESULT_FIELD_NUMBER = 3;
    private ErrorStatus error_;
    private int id_;
    /**
     * Starts as ByteString.EMPTY, so getResult gives an empty payload rather than null when the
     * response carries no result.
     */
    private ByteString result_ = ByteString.EMPTY;

    static {
        ApiResponse apiResponse = new ApiResponse();
        DEFAULT_INSTANCE = apiResponse;
        // Registration runs during class initialization, so the runtime can find the default
        // instance before the first parse or builder request.
        GeneratedMessageLite.registerDefaultInstance(ApiResponse.class, apiResponse);
    }

    public static ApiResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ErrorStatus getError() {
        // Copies the field to a local so the null check and the return use the same reference.
        ErrorStatus errorStatus = this.error_;
        return errorStatus == null ? ErrorStatus.getDefaultCopy() : errorStatus;
    }

    public int getId() {
        return this.id_;
    }

    public ByteString getResult() {
        return this.result_;
    }

    /**
     * Reads the stream as one whole message, using DEFAULT_INSTANCE as the template; malformed or
     * truncated input surfaces as IOException.
     */
    public static ApiResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ApiResponse();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "error_", "result_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unlocked read is the fast path, and the second read
                // under the class lock stops two racing threads from each installing a parser.
                Parser<ApiResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (ApiResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 reports every instance as initialized, so no required-field check
                // can fail a build or parse.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ApiResponse, Builder> implements MessageLiteOrBuilder {
        /**
         * The access argument is ignored; NEW_BUILDER passes null, which is harmless because this
         * only delegates to the no-arg constructor.
         */
        public Builder(BuilderAccess access) {
            this();
        }

        public Builder() {
            super(ApiResponse.DEFAULT_INSTANCE);
        }
    }
}
