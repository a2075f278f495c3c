/*
 * Presents a list of strings held behind a pointer as a java.util.List. Each public list operation
 * forwards to a private do* helper, which calls sapkitJNI with the pointer and this object; the
 * operations that change the size also bump modCount first. Ownership decides cleanup: delete,
 * called directly or from finalize, releases the pointer only when the ownership flag is set, and
 * afterwards the wrapper holds 0.
 */
package com.rentetix.sapkit.core;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StringVector extends AbstractList<String> implements RandomAccess {
  private transient long swigCPtr;
  /**
   * True when this wrapper must release the pointer. Every public constructor except the (long,
   * boolean) one sets it, either directly or through this().
   */
  protected transient boolean swigCMemOwn;

  public StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Can be called more than once. The flag is cleared before the release call and the pointer is
   * zeroed, so a second call does nothing. A non-owning wrapper is only detached, without any
   * release.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector(Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
      add(element);
    }
  }

  public StringVector(String[] initialElements) {
    this();
    // Reserves room for every array element before the per-element adds.
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    // Counting the change lets AbstractList iterators detect size changes made during iteration
    // and throw ConcurrentModificationException. set leaves modCount alone because it does not
    // change the size.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public StringVector() {
    this(sapkitJNI.new_StringVector__SWIG_0(), true);
  }

  public StringVector(StringVector other) {
    this(sapkitJNI.new_StringVector__SWIG_1(StringVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return sapkitJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    sapkitJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return sapkitJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    sapkitJNI.StringVector_clear(swigCPtr, this);
  }

  public StringVector(int count, String value) {
    this(sapkitJNI.new_StringVector__SWIG_2(count, value), true);
  }

  private int doSize() {
    return sapkitJNI.StringVector_doSize(swigCPtr, this);
  }

  private void doAdd(String x) {
    sapkitJNI.StringVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    sapkitJNI.StringVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doRemove(int index) {
    return sapkitJNI.StringVector_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return sapkitJNI.StringVector_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String val) {
    return sapkitJNI.StringVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    sapkitJNI.StringVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
