/*
 * Builds a ten-field subscription request message, mostly strings and flags plus a long offset and
 * a ByteString payload, through chained Builder calls. Each Builder setter calls n(), then a
 * public static setXOf helper that forwards to the matching setter on the builder's instance, and
 * finally returns the builder. That route also reaches the two private setters, setToken and
 * setData. The String and ByteString setters throw NullPointerException on null before assigning,
 * while the boolean and long setters store any value. dynamicMethod and the static block connect
 * the class to the protobuf runtime.
 */
package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SubscribeRequest2 extends GeneratedMessageLite<SubscribeRequest2, SubscribeRequest2.Builder> implements MessageLiteOrBuilder {
  public static final int CHANNEL_FIELD_NUMBER = 1;
  private String channel_ = "";
  public static final int TOKEN_FIELD_NUMBER = 2;
  private String token_ = "";
  public static final int RECOVER_FIELD_NUMBER = 3;
  private boolean recover_;
  public static final int EPOCH_FIELD_NUMBER = 6;
  private String epoch_ = "";
  public static final int OFFSET_FIELD_NUMBER = 7;
  private long offset_;
  public static final int DATA_FIELD_NUMBER = 8;
  /**
   * Starts as ByteString.EMPTY, not null; setData can only replace it with a non-null value.
   */
  private ByteString data_ = ByteString.EMPTY;
  public static final int POSITIONED_FIELD_NUMBER = 9;
  private boolean positioned_;
  public static final int RECOVERABLE_FIELD_NUMBER = 10;
  private boolean recoverable_;
  public static final int JOIN_LEAVE_FIELD_NUMBER = 11;
  private boolean joinLeave_;
  public static final int DELTA_FIELD_NUMBER = 12;
  /**
   * Despite the shared name, this delta_ is a String here, not a flag.
   */
  private String delta_ = "";
  private static final SubscribeRequest2 DEFAULT_INSTANCE = new SubscribeRequest2();
  
  public static SubscribeRequest2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        SubscribeRequest2, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      // Starts from the shared default instance; newBuilder below offers another way to get a
      // Builder.
      super(DEFAULT_INSTANCE);
    }
    
    /**
     * <code>string channel = 1;</code>
     * @return This builder for chaining.
     */
    public Builder setChannel(
        String value) {
      // n() runs before each write into instance; the other nine setters follow the same three
      // steps.
      n();
      // Delegates to the message's own setChannel, so a null value throws there and channel_ keeps
      // its previous value.
      setChannelOf(instance, value);
      return this;
    }
    
    /**
     * <code>string token = 2;</code>
     * @return This builder for chaining.
     */
    public Builder setToken(
        String value) {
      n();
      // Has to go through setTokenOf because setToken on the message is private.
      setTokenOf(instance, value);
      return this;
    }
    
    /**
     * <code>bool recover = 3;</code>
     * @return This builder for chaining.
     */
    public Builder setRecover(
        boolean value) {
      n();
      // A primitive boolean cannot be null, so this path has no null check.
      setRecoverOf(instance, value);
      return this;
    }
    
    /**
     * <code>string epoch = 6;</code>
     * @return This builder for chaining.
     */
    public Builder setEpoch(
        String value) {
      n();
      // A null epoch throws NullPointerException inside setEpoch, after n() has already run.
      setEpochOf(instance, value);
      return this;
    }
    
    /**
     * @return This builder for chaining.
     */
    public Builder setOffset(
        long value) {
      n();
      // Every long is accepted, negative values included; nothing checks a range.
      setOffsetOf(instance, value);
      return this;
    }
    
    /**
     * <code>bytes data = 8;</code>
     * @return This builder for chaining.
     */
    public Builder setData(ByteString value) {
      n();
      // setData is private, so setDataOf is the only shown way to set the payload; a null
      // ByteString throws.
      setDataOf(instance, value);
      return this;
    }
    
    /**
     * <code>bool positioned = 9;</code>
     * @return This builder for chaining.
     */
    public Builder setPositioned(
        boolean value) {
      n();
      // Any boolean is stored as given.
      setPositionedOf(instance, value);
      return this;
    }
    
    /**
     * <code>bool recoverable = 10;</code>
     * @return This builder for chaining.
     */
    public Builder setRecoverable(
        boolean value) {
      n();
      // Any boolean is stored as given.
      setRecoverableOf(instance, value);
      return this;
    }
    
    /**
     * <code>bool join_leave = 11;</code>
     * @return This builder for chaining.
     */
    public Builder setJoinLeave(
        boolean value) {
      n();
      // Stored into joinLeave_, the Java name for the join_leave field.
      setJoinLeaveOf(instance, value);
      return this;
    }
    
    /**
     * <code>string delta = 12;</code>
     * @return This builder for chaining.
     */
    public Builder setDelta(
        String value) {
      n();
      // A null delta throws in setDelta, and the old value stays.
      setDeltaOf(instance, value);
      return this;
    }
    
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SubscribeRequest2();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "channel_",
            "token_",
            "recover_",
            "epoch_",
            "offset_",
            "data_",
            "positioned_",
            "recoverable_",
            "joinLeave_",
            "delta_",
          };
          String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<SubscribeRequest2> parser = PARSER;
        if (parser == null) {
          synchronized (SubscribeRequest2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<SubscribeRequest2>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }
  
  /**
   * These public static helpers are the bridge the Builder uses; callers can also use them to
   * change a built message directly.
   */
  public static void setChannelOf(SubscribeRequest2 message, String value) { message.setChannel(value); }
  /**
   * <code>string channel = 1;</code>
   */
  
  public final void setChannel(
      String value) {
    // Calling getClass() on a null reference throws NullPointerException before the assignment, so
    // channel_ never holds null.
    value.getClass();
  
    channel_ = value;
  }
  
  public static void setTokenOf(SubscribeRequest2 message, String value) { message.setToken(value); }
  /**
   * <code>string token = 2;</code>
   */
  
  private void setToken(
      String value) {
    // Same null guard as setChannel; reachable from outside only through setTokenOf.
    value.getClass();
  
    token_ = value;
  }
  
  public static void setRecoverOf(SubscribeRequest2 message, boolean value) { message.setRecover(value); }
  /**
   * <code>bool recover = 3;</code>
   */
  
  public final void setRecover(
      boolean value) {
    
    // No validation: true and false are both stored as given.
    recover_ = value;
  }
  
  public static void setEpochOf(SubscribeRequest2 message, String value) { message.setEpoch(value); }
  /**
   * <code>string epoch = 6;</code>
   */
  
  public final void setEpoch(
      String value) {
    // Rejects null with a NullPointerException before epoch_ changes.
    value.getClass();
  
    epoch_ = value;
  }
  
  public static void setOffsetOf(SubscribeRequest2 message, long value) { message.setOffset(value); }
  
  public final void setOffset(
      long value) {
    
    // Stores the raw long, for example -1 stays -1.
    offset_ = value;
  }
  
  public static void setDataOf(SubscribeRequest2 message, ByteString value) { message.setData(value); }
  /**
   * <code>bytes data = 8;</code>
   */
  
  private void setData(ByteString value) {
    // A null ByteString fails here, so data_ always refers to a real ByteString.
    value.getClass();
  
    data_ = value;
  }
  
  public static void setPositionedOf(SubscribeRequest2 message, boolean value) { message.setPositioned(value); }
  /**
   * <code>bool positioned = 9;</code>
   */
  
  public final void setPositioned(
      boolean value) {
    
    // Stored without checking against any other field.
    positioned_ = value;
  }
  
  public static void setRecoverableOf(SubscribeRequest2 message, boolean value) { message.setRecoverable(value); }
  /**
   * <code>bool recoverable = 10;</code>
   */
  
  public final void setRecoverable(
      boolean value) {
    
    // Stored without checking against any other field.
    recoverable_ = value;
  }
  
  public static void setJoinLeaveOf(SubscribeRequest2 message, boolean value) { message.setJoinLeave(value); }
  /**
   * <code>bool join_leave = 11;</code>
   */
  
  public final void setJoinLeave(
      boolean value) {
    
    // Stored without checking against any other field.
    joinLeave_ = value;
  }
  
  public static void setDeltaOf(SubscribeRequest2 message, String value) { message.setDelta(value); }
  /**
   * <code>string delta = 12;</code>
   */
  
  public final void setDelta(
      String value) {
    // The null guard keeps delta_ a non-null String.
    value.getClass();
  
    delta_ = value;
  }
  
  /**
   * Volatile so that a parser published inside the synchronized block in dynamicMethod is fully
   * visible to threads that read it without the lock.
   */
  private static volatile Parser<SubscribeRequest2> PARSER;
  
  /**
   * Returns the same object as getDefaultInstance.
   */
  public static SubscribeRequest2 defaultInstance() {
    return SubscribeRequest2.DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    // Calls p() on the default instance and casts the result to Builder.
    return (Builder) DEFAULT_INSTANCE.p();
  }

  static {
    GeneratedMessageLite.registerDefaultInstance(
        SubscribeRequest2.class, DEFAULT_INSTANCE);
  }
}
