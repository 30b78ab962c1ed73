/*
 * Describes a request for a channel's history: a channel name, a limit, a starting StreamPosition
 * and a reverse flag. It has no getters or setters, so its private fields are reached only through
 * the protobuf runtime, which uses dynamicMethod to make instances and builders and to read the
 * field table. The parser is built lazily on first request and then shared. Registering the
 * default instance in the static block lets the runtime find it by class.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HistoryRequest extends GeneratedMessageLite<HistoryRequest, HistoryRequest.Builder> implements MessageLiteOrBuilder {
  public static final int CHANNEL_FIELD_NUMBER = 1;
  /**
   * Empty rather than null on a new message.
   */
  private String channel_ = "";
  public static final int LIMIT_FIELD_NUMBER = 7;
  /**
   * 0 and false are the defaults for limit_ and reverse_ until a parse sets them.
   */
  private int limit_;
  public static final int SINCE_FIELD_NUMBER = 8;
  /**
   * A message-typed field, so it stays null until parsed in; nothing here substitutes a default.
   */
  private StreamPosition since_;
  public static final int REVERSE_FIELD_NUMBER = 9;
  private boolean reverse_;
  private static final HistoryRequest DEFAULT_INSTANCE = new HistoryRequest();
  
  public static HistoryRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        HistoryRequest, Builder> implements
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
        return new HistoryRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // Order and spelling must follow the declared fields, because the runtime maps each name
          // to the Java field of the same name.
          Object[] objects = new Object[] {
            "channel_",
            "limit_",
            "since_",
            "reverse_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<HistoryRequest> parser = PARSER;
        // Checks PARSER once without the lock for speed and again inside it, so only the first of
        // several concurrent callers creates the parser.
        if (parser == null) {
          synchronized (HistoryRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<HistoryRequest>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Every instance reports itself initialized, so no required-field check can reject it.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Reached for every MethodToInvoke value not listed above.
    throw new UnsupportedOperationException();
  }
  private static volatile Parser<HistoryRequest> PARSER;
  
  static {
    GeneratedMessageLite.registerDefaultInstance(
        HistoryRequest.class, DEFAULT_INSTANCE);
  }
}
