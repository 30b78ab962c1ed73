/*
 * Holds an error reply made of an integer code, a message string and a temporary flag, and exposes
 * all three through getters. dynamicMethod lets the protobuf lite runtime create instances and
 * builders, read the field names for the schema, get the shared default, and get one lazily
 * created parser. The default is built and registered when the class loads. getEmptyInstance
 * returns that same object.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ErrorResult extends GeneratedMessageLite<ErrorResult, ErrorResult.ErrorResultBuilder> implements MessageLiteOrBuilder {
    public static final int CODE_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    /**
     * Volatile, so a parser stored under the lock in GET_PARSER is visible to later readers that
     * skip the lock.
     */
    private static volatile Parser<ErrorResult> PARSER=null;
    public static final int TEMPORARY_FIELD_NUMBER = 3;
    private static final ErrorResult DEFAULT_INSTANCE=new ErrorResult();
    private int code_;
    /**
     * Starts as "" so getMessage never returns null. code_ and temporary_ default to 0 and false.
     */
    private String message_="";
    private boolean temporary_;

    public ErrorResult() {
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ErrorResult();
            case NEW_BUILDER:
                return new ErrorResultBuilder();
            case BUILD_MESSAGE_INFO:
                // Names are in field-number order: code_ (1), message_ (2), temporary_ (3).
                Object[] objArr = new Object[]{"code_", "message_", "temporary_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ErrorResult> parser = PARSER;
                if (parser == null) {
                    // The null check is repeated under the lock so that two first callers cannot
                    // each create a parser.
                    synchronized (ErrorResult.class) {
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
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run top to bottom.
        GeneratedMessageLite.registerDefaultInstance(ErrorResult.class, DEFAULT_INSTANCE);
    }

    public static ErrorResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class ErrorResultBuilder extends GeneratedMessageLite.Builder<ErrorResult, ErrorResultBuilder> implements MessageLiteOrBuilder {
        public ErrorResultBuilder() {
            super(ErrorResult.getDefaultInstance());
        }
    }

    public static ErrorResult getEmptyInstance() {
        // Returns the same shared instance as getDefaultInstance, which must not be changed.
        return DEFAULT_INSTANCE;
    }

    public int getCode() {
        return code_;
    }

    public String getMessage() {
        return message_;
    }

    public boolean getTemporary() {
        return temporary_;
    }
}
