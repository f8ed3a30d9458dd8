package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A base implementation for {@link AudioProcessor audio processors} that keeps the pending and
 * active formats and a reusable output buffer.
 */
public abstract class AudioProcessorBase implements AudioProcessor {

  public AudioFormat pendingInputAudioFormat;
  public AudioFormat pendingOutputAudioFormat;
  public AudioFormat inputAudioFormat;
  public AudioFormat outputAudioFormat;
  public ByteBuffer buffer;
  public ByteBuffer outputBuffer;
  public boolean inputEnded;

  /** Creates a new base audio processor. */
  public AudioProcessorBase() {
    buffer = EMPTY_BUFFER;
    outputBuffer = EMPTY_BUFFER;
    pendingInputAudioFormat = AudioFormat.NOT_SET;
    pendingOutputAudioFormat = AudioFormat.NOT_SET;
    inputAudioFormat = AudioFormat.NOT_SET;
    outputAudioFormat = AudioFormat.NOT_SET;
  }

  /** Marks the input as ended and calls {@link #onQueueEndOfStream()}. */
  @Override
  public final void queueEndOfStream() {
    inputEnded = true;
    onQueueEndOfStream();
  }

  /** Resets the processor to its unconfigured state. */
  @Override
  public final void reset() {
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
    buffer = EMPTY_BUFFER;
    inputAudioFormat = AudioFormat.NOT_SET;
    outputAudioFormat = AudioFormat.NOT_SET;
    pendingInputAudioFormat = AudioFormat.NOT_SET;
    pendingOutputAudioFormat = AudioFormat.NOT_SET;
    onReset();
  }

  @Override
  public final AudioFormat configure(AudioFormat inputAudioFormat)
      throws AudioProcessingException {
    pendingInputAudioFormat = inputAudioFormat;
    pendingOutputAudioFormat = onConfigure(inputAudioFormat);
    return isActive() ? pendingOutputAudioFormat : AudioFormat.NOT_SET;
  }

  @Override
  public final void flush(StreamMetadata streamMetadata) {
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
    inputAudioFormat = pendingInputAudioFormat;
    outputAudioFormat = pendingOutputAudioFormat;
    onFlush();
  }

  // Overridable methods.

  /**
   * Called by {@link #configure(AudioFormat)} to compute the output format.
   *
   * @param inputAudioFormat The input format of audio to be processed.
   * @return The input format, or {@link AudioFormat#NOT_SET} if its sample rate is -1.
   * @throws AudioProcessingException Thrown if the channel count is not 2.
   */
  public AudioFormat onConfigure(AudioFormat inputAudioFormat) throws AudioProcessingException {
    if (inputAudioFormat.channelCount != 2) {
      throw new AudioProcessingException(inputAudioFormat);
    }
    return inputAudioFormat.sampleRate != -1
        ? inputAudioFormat
        : AudioFormat.NOT_SET;
  }

  /** Called when {@link #queueEndOfStream()} is invoked. */
  public void onQueueEndOfStream() {
    // Do nothing.
  }

  /** Called when {@link #flush(StreamMetadata)} is invoked. */
  public void onFlush() {
    // Do nothing.
  }

  /** Called at the end of {@link #reset()}. */
  public void onReset() {
    // Do nothing.
  }

  // Internal methods.

  @Override
  public boolean isActive() {
    return pendingOutputAudioFormat != AudioFormat.NOT_SET;
  }

  @Override
  public boolean isEnded() {
    return inputEnded && outputBuffer == EMPTY_BUFFER;
  }

  @Override
  public ByteBuffer getOutput() {
    ByteBuffer outputBuffer = this.outputBuffer;
    this.outputBuffer = EMPTY_BUFFER;
    return outputBuffer;
  }

  // Methods for use by processors.

  /**
   * Replaces the current output buffer with a buffer of at least {@code size} bytes and returns it.
   */
  public final ByteBuffer replaceOutputBuffer(int size) {
    if (buffer.capacity() < size) {
      buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    } else {
      ((Buffer) buffer).clear();
    }
    outputBuffer = buffer;
    return buffer;
  }
}
