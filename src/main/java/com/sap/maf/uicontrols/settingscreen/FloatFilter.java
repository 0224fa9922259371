/*
 * Accepts the characters of a floating-point number, including an exponent marker, for use as an
 * input filter. The constructor takes the digit set from DigitsKeyListener for the given sign and
 * decimal flags and appends 'e' and 'E'. getAcceptedChars hands that extended set back to the
 * listener.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.text.method.DigitsKeyListener;

public class FloatFilter extends DigitsKeyListener
{
   
   private char[] acceptedChars;
   
   public FloatFilter(boolean sign, boolean decimal)
   {
      super(sign, decimal);
      // any way insert the digits
      char[] _tmpChars = super.getAcceptedChars();
      // The array is two slots longer than the base set, so the two exponent letters fill the last
      // two positions.
      acceptedChars = new char[_tmpChars.length + 2];
      System.arraycopy(_tmpChars, 0, acceptedChars, 0, _tmpChars.length);
      acceptedChars[acceptedChars.length - 2] = 'e';
      acceptedChars[acceptedChars.length - 1] = 'E';
   }
   
   @Override
   protected char[] getAcceptedChars()
   {
      // A fresh copy is returned on each call, so a caller writing into the result cannot change
      // the stored set.
      char[] _retVals = new char[acceptedChars.length];
      
      for (int i = 0; i < _retVals.length; i++)
      {
         _retVals[i] = acceptedChars[i];
      }
      
      return _retVals;
   }
   
}
