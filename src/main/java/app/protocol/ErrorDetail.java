/*
 * Holds an error's integer code and text reason as a protobuf lite message that is read through
 * two getters and has no setters. The protobuf runtime reaches the class only through
 * dynamicMethod, which creates empty instances and builders, describes the two fields for the
 * library's codec, and hands out one shared parser. The static block registers the default
 * instance so the runtime can look it up by class.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ErrorDetail extends GeneratedMessageLite<ErrorDetail, ErrorDetail.Builder> implements MessageLiteOrBuilder {
  public static final int CODE_FIELD_NUMBER = 2;
  /**
   * Stays 0 unless a parse fills it, since nothing in this class writes it.
   */
  private int code_;
  public static final int REASON_FIELD_NUMBER = 3;
  /**
   * Starts as an empty string rather than null, so getReason on a fresh or default message never
   * returns null.
   */
  private String reason_ = "";
  /**
   * One shared instance, returned by both getDefaultInstance and defaultInstance and passed to
   * every new Builder as its starting message.
   */
  private static final ErrorDetail DEFAULT_INSTANCE = new ErrorDetail();
  
  public static ErrorDetail getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ErrorDetail, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }
    
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ErrorDetail();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The field names must match the Java field names exactly, because newMessageInfo
          // resolves them by name; renaming code_ or reason_ without updating this array breaks
          // encoding and parsing.
          Object[] objects = new Object[] {
            "code_",
            "reason_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ErrorDetail> parser = PARSER;
        // Double-checked locking: the unlocked read of the volatile PARSER skips the lock once a
        // parser exists, and the re-read inside the lock stops two racing threads from each
        // installing one.
        if (parser == null) {
          synchronized (ErrorDetail.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ErrorDetail>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always answers 1, meaning initialized, so initialization checks on this message never
      // fail; the SET case below ignores the value it is handed.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any MethodToInvoke value not handled above ends here.
    throw new UnsupportedOperationException();
  }

  public String getReason() {
    return reason_;
  }

  public int getCode() {
    return code_;
  }

  private static volatile Parser<ErrorDetail> PARSER;
  
  public static ErrorDetail defaultInstance() { return ErrorDetail.DEFAULT_INSTANCE; }

  static {
    GeneratedMessageLite.registerDefaultInstance(
        ErrorDetail.class, DEFAULT_INSTANCE);
  }
}
