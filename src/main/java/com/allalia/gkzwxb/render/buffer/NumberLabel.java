/*
 * Counter label that writes a number's decimal digits as sprite frame indices into a QuadBatch,
 * and rebuilds texture coordinates only when the value changes.
 */
package com.allalia.gkzwxb.render.buffer;

import com.allalia.gkzwxb.texture.Sprite;

public final class NumberLabel extends QuadBatch {
   
   public int[] digits;
   
   public int value = 0;
   public long longValue = 0;
   /**
    * Frame index drawn before the digits; -1 means none.
    */
   public int prefixDigit = -1;
   /**
    * The MIN_VALUE sentinels make the first setInt or setLong always render, since clamped values
    * are never negative.
    */
   public int lastInt = Integer.MIN_VALUE;
   public long lastLong = Long.MIN_VALUE;
   
   public NumberLabel(Sprite texture, float spacing, int capacity) {
      super(texture, spacing, capacity);
      this.digits = new int[capacity];
   }
   
   public static NumberLabel create(Sprite texture) {
      return new NumberLabel(texture, -2f, 25);
   }
   
   /**
    * Digits are written from the end of the array backward, least significant first, so 305 fills
    * the last three slots and appendIndices draws that tail. The n < 10 branch makes 0 still write
    * one digit.
    */
   public final void setInt(int value) {
      this.value = value < 0 ? 0 : value;
      
      if (this.value != lastInt) {
         lastInt = this.value;
         
         int n = this.value;
         int i = quadCount;
         
         if (n < 10) {
            digits[--i] = n;
         }
         else {
            while (n > 0) {
               digits[--i] = n % 10;
               n /= 10;
            }
         }
         
         if (prefixDigit != -1) {
            digits[--i] = prefixDigit;
         }
         appendIndices(digits, i, quadCount - i);
      }
   }
   
   public final void setLong(long value) {
      this.longValue = value < 0 ? 0 : value;
      
      if (this.longValue != lastLong) {
         lastLong = this.longValue;
         
         long n = this.longValue;
         int i = quadCount;
         
         if (n < 10) {
            digits[--i] = (int)n;
         }
         else {
            while (n > 0) {
               digits[--i] = (int)(n % 10);
               n /= 10L;
            }
         }
         
         if (prefixDigit != -1) {
            digits[--i] = prefixDigit;
         }
         appendIndices(digits, i, quadCount - i);
      }
   }
}
