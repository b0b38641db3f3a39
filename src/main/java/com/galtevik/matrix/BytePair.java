package com.galtevik.matrix;

/**
 * A pair of byte arrays.
 *
 */
final class BytePair {

  /**
   * Holds both arrays as given, without copying, so later changes to either array show through
   * here.
   */
  final byte[] first;
  final byte[] second;

  BytePair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }

}
