/*
 * Wraps a single ClientInfo in a protobuf lite message and exposes it through getInfo, which never
 * returns null. dynamicMethod answers the runtime's requests for new instances, builders, the
 * one-field table and a shared lazily built parser. The static block registers the default
 * instance under this class.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class InfoReply extends GeneratedMessageLite<InfoReply, InfoReply.Builder> implements MessageLiteOrBuilder {
  public static final int INFO_FIELD_NUMBER = 1;
  /**
   * Stays null until a parse fills it; getInfo covers that case.
   */
  private ClientInfo info_;
  private static final InfoReply DEFAULT_INSTANCE = new InfoReply();
  
  public static InfoReply getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        InfoReply, Builder> implements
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
        return new InfoReply();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The single name must match the field info_ exactly for the runtime's name-based
          // lookup.
          Object[] objects = new Object[] {
            "info_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<InfoReply> parser = PARSER;
        // The volatile PARSER is read without locking on the fast path and re-read under the class
        // lock, so only one parser is ever installed.
        if (parser == null) {
          synchronized (InfoReply.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<InfoReply>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always 1, so this message counts as initialized whatever its content.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any MethodToInvoke value not handled above ends here.
    throw new UnsupportedOperationException();
  }
  
  public ClientInfo getInfo() {
    // When info_ was never set, returns ClientInfo.defaultInstance() instead, so callers can chain
    // calls without a null check.
    return info_ == null ? ClientInfo.defaultInstance() : info_;
  }
  
  private static volatile Parser<InfoReply> PARSER;
  
  public static InfoReply defaultInstance() { return InfoReply.DEFAULT_INSTANCE; }

  static {
    GeneratedMessageLite.registerDefaultInstance(
        InfoReply.class, DEFAULT_INSTANCE);
  }
}
