package android.media;

public final class MediaCodec$CryptoException extends RuntimeException implements MediaDrmThrowable {

  // Placeholder class: initializing it always fails.
  static {
    // Java rejects a static initializer that cannot complete normally; if (true) allows it.
    if (true) {
      throw new NoClassDefFoundError();
    }
  }

}
