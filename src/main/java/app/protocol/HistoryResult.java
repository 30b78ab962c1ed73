/*
 * Carries a page of history: a repeated list of Publication messages plus an epoch string and a
 * long offset. All access goes through the protobuf runtime: dynamicMethod supplies new instances
 * and builders, the field table, a shared lazily created parser and a fixed initialized answer.
 * The static block registers the default instance under this class.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HistoryResult extends GeneratedMessageLite<HistoryResult, HistoryResult.Builder> implements MessageLiteOrBuilder {
  public static final int PUBLICATIONS_FIELD_NUMBER = 1;
  /**
   * Starts as the library's empty list, so a new message holds zero publications and the field is
   * never null.
   */
  private Internal.ProtobufList<Publication> publications_ = emptyProtobufList();
  public static final int EPOCH_FIELD_NUMBER = 2;
  private String epoch_ = "";
  public static final int OFFSET_FIELD_NUMBER = 3;
  /**
   * A 64-bit offset, 0 until a parse sets it.
   */
  private long offset_;
  private static final HistoryResult DEFAULT_INSTANCE = new HistoryResult();
  
  public static HistoryResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        HistoryResult, Builder> implements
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
        return new HistoryResult();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // A repeated message field needs its element class right after its name, so
          // Publication.class must stay next to "publications_"; the remaining names follow
          // declaration order.
          Object[] objects = new Object[] {
            "publications_",
            Publication.class,
            "epoch_",
            "offset_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<HistoryResult> parser = PARSER;
        // Skips the lock once PARSER is set; the second check under the lock keeps racing first
        // callers from each creating a parser.
        if (parser == null) {
          synchronized (HistoryResult.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<HistoryResult>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Fixed answer of 1, so isInitialized checks always pass; nothing is memoized.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Unhandled MethodToInvoke values fail fast here.
    throw new UnsupportedOperationException();
  }
  private static volatile Parser<HistoryResult> PARSER;
  
  static {
    GeneratedMessageLite.registerDefaultInstance(
        HistoryResult.class, DEFAULT_INSTANCE);
  }
}
