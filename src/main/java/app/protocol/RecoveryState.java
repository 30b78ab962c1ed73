/*
 * Holds a recovery snapshot as a protobuf lite message with five fields: a recoverable flag, an
 * epoch string, a long offset, a positioned flag and a ByteString payload. Each field has a plain
 * getter and no setter, so values arrive only through parsing. dynamicMethod serves the runtime's
 * requests for instances, builders, the field table and a shared lazily created parser, and the
 * static block registers the default instance.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RecoveryState extends GeneratedMessageLite<RecoveryState, RecoveryState.Builder> implements MessageLiteOrBuilder {
  public static final int RECOVERABLE_FIELD_NUMBER = 1;
  /**
   * false until set, like positioned_.
   */
  private boolean recoverable_;
  public static final int EPOCH_FIELD_NUMBER = 4;
  /**
   * Starts as an empty string, so getEpoch never returns null on a fresh message.
   */
  private String epoch_ = "";
  public static final int OFFSET_FIELD_NUMBER = 5;
  /**
   * 64-bit and unsigned-agnostic here: the getter returns whatever was parsed, with no range
   * check.
   */
  private long offset_;
  public static final int POSITIONED_FIELD_NUMBER = 6;
  private boolean positioned_;
  public static final int DATA_FIELD_NUMBER = 7;
  /**
   * Starts as ByteString.EMPTY rather than null, so getData on a fresh or default message returns
   * zero bytes.
   */
  private ByteString data_ = ByteString.EMPTY;
  private static final RecoveryState DEFAULT_INSTANCE = new RecoveryState();
  
  public static RecoveryState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        RecoveryState, Builder> implements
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
        return new RecoveryState();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The names follow declaration order and must match the Java field names, since the
          // runtime binds each one by name.
          Object[] objects = new Object[] {
            "recoverable_",
            "epoch_",
            "offset_",
            "positioned_",
            "data_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<RecoveryState> parser = PARSER;
        // Takes the lock only while PARSER is still null, and re-checks inside it so racing
        // threads share one parser.
        if (parser == null) {
          synchronized (RecoveryState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<RecoveryState>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always reports initialized; there is no required-field check.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Thrown for every MethodToInvoke value the switch does not handle.
    throw new UnsupportedOperationException();
  }
  
  public boolean isRecoverable() {
    return recoverable_;
  }
  
  public String getEpoch() {
    return epoch_;
  }
  
  public long getOffset() {
    return offset_;
  }
  
  public boolean isPositioned() {
    return positioned_;
  }
  
  public ByteString getData() {
    // Returns the stored ByteString itself, the same object the message holds.
    return data_;
  }
  
  private static volatile Parser<RecoveryState> PARSER;
  
  /**
   * Same object as getDefaultInstance returns.
   */
  public static RecoveryState defaultInstance() { return RecoveryState.DEFAULT_INSTANCE; }

  static {
    GeneratedMessageLite.registerDefaultInstance(
        RecoveryState.class, DEFAULT_INSTANCE);
  }
}
