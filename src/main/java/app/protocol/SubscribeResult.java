/*
 * Reports a subscription's outcome as a protobuf lite message with eleven fields: expiry flag and
 * ttl, recovery flags, an epoch and offset position, a Publication list, a payload and a delta
 * flag. Values come only from parsing, since the class has getters and no setters. dynamicMethod
 * serves the runtime's requests for instances, builders, the field table and a single shared
 * parser, and the static block registers the default instance. A caller reads the flags together
 * with epoch and offset to see the stream position the result reports.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class SubscribeResult extends GeneratedMessageLite<SubscribeResult, SubscribeResult.Builder> implements MessageLiteOrBuilder {
  public static final int EXPIRES_FIELD_NUMBER = 1;
  private boolean expires_;
  public static final int TTL_FIELD_NUMBER = 2;
  /**
   * 0 until a parse sets it; the getter returns it unchanged.
   */
  private int ttl_;
  public static final int RECOVERABLE_FIELD_NUMBER = 3;
  private boolean recoverable_;
  public static final int EPOCH_FIELD_NUMBER = 6;
  private String epoch_ = "";
  public static final int PUBLICATIONS_FIELD_NUMBER = 7;
  /**
   * Starts as the library's empty list, so getPublicationsCount is 0 and getPublicationsList
   * returns an empty, non-null list on a fresh message.
   */
  private Internal.ProtobufList<Publication> publications_ = emptyProtobufList();
  public static final int RECOVERED_FIELD_NUMBER = 8;
  private boolean recovered_;
  public static final int OFFSET_FIELD_NUMBER = 9;
  private long offset_;
  public static final int POSITIONED_FIELD_NUMBER = 10;
  private boolean positioned_;
  public static final int DATA_FIELD_NUMBER = 11;
  /**
   * Starts as ByteString.EMPTY, so getData never returns null on a fresh message.
   */
  private ByteString data_ = ByteString.EMPTY;
  public static final int WAS_RECOVERING_FIELD_NUMBER = 12;
  private boolean wasRecovering_;
  public static final int DELTA_FIELD_NUMBER = 13;
  /**
   * Unlike SubscribeRequest2, whose delta_ is a String, this delta_ is a boolean.
   */
  private boolean delta_;
  private static final SubscribeResult DEFAULT_INSTANCE = new SubscribeResult();
  
  public static SubscribeResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        SubscribeResult, Builder> implements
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
        return new SubscribeResult();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // A repeated message field needs its element class right after its name, so
          // Publication.class must stay next to "publications_"; every name must match its Java
          // field.
          Object[] objects = new Object[] {
            "expires_",
            "ttl_",
            "recoverable_",
            "epoch_",
            "publications_",
            Publication.class,
            "recovered_",
            "offset_",
            "positioned_",
            "data_",
            "wasRecovering_",
            "delta_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<SubscribeResult> parser = PARSER;
        // The fast path reads the volatile PARSER without locking; the second check under the
        // class lock keeps concurrent first callers from creating two parsers.
        if (parser == null) {
          synchronized (SubscribeResult.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<SubscribeResult>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Returns 1 for every instance, so this message always passes isInitialized.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any MethodToInvoke value not handled above raises this exception.
    throw new UnsupportedOperationException();
  }
  
  public boolean isExpires() {
    return expires_;
  }
  
  public int getTtl() {
    return ttl_;
  }
  
  public String getEpoch() {
    return epoch_;
  }
  
  public int getPublicationsCount() {
    // Reads the size from the list itself, so it always agrees with getPublicationsList.
    return publications_.size();
  }
  
  public List<Publication> getPublicationsList() {
    // Returns the field's list object itself, not a copy, so the caller sees exactly what the
    // message holds.
    return this.publications_;
  }

  public boolean isRecovered() {
    return recovered_;
  }
  
  public long getOffset() {
    return offset_;
  }
  
  public boolean isPositioned() {
    return positioned_;
  }
  
  public ByteString getData() {
    return data_;
  }
  
  public boolean isWasRecovering() {
    return wasRecovering_;
  }
  
  public boolean isDelta() {
    // Reads the boolean delta_ field.
    return delta_;
  }
  
  private static volatile Parser<SubscribeResult> PARSER;
  
  public static SubscribeResult defaultInstance() { return SubscribeResult.DEFAULT_INSTANCE; }

  /**
   * Sits apart from the other getters but reads recoverable_ the same way.
   */
  public boolean isRecoverable() { return recoverable_; }

    static {
    // Registration lets the protobuf runtime find DEFAULT_INSTANCE from SubscribeResult.class.
    GeneratedMessageLite.registerDefaultInstance(
        SubscribeResult.class, DEFAULT_INSTANCE);
  }
}
