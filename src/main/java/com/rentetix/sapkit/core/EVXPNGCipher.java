package com.rentetix.sapkit.core;

/**
 * Java handle to the native per-byte image cipher: init sets the two keys, then each byte is
 * encrypted or decrypted with its index in the file.
 */
public class EVXPNGCipher {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public EVXPNGCipher(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EVXPNGCipher obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_EVXPNGCipher(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean init(long key1, long key2) {
    return sapkitJNI.EVXPNGCipher_init(swigCPtr, this, key1, key2);
  }

  public byte encrypt(int index, byte value) {
    return sapkitJNI.EVXPNGCipher_encrypt(swigCPtr, this, index, value);
  }

  public byte decrypt(int index, byte value) {
    return sapkitJNI.EVXPNGCipher_decrypt(swigCPtr, this, index, value);
  }

  public EVXPNGCipher() {
    this(sapkitJNI.new_EVXPNGCipher(), true);
  }
}
