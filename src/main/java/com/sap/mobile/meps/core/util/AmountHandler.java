/*
 * Keeps an EditText holding a locale-formatted amount, and converts between such text and numbers.
 * The constructors and limit setters store digit limits and rebuild three default-locale
 * formatters. setMaskForEditText restricts which characters can be typed and attaches a
 * TextWatcher. On each edit the watcher either reformats the text with grouping and decimals or
 * restores the last accepted text. The watcher reads the limit fields on every edit, so limits set
 * later still apply. parse and format use their own formatters, which the watcher never changes.
 */
package com.sap.mobile.meps.core.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class AmountHandler {

    /**
     * When true, every accepted value shows all decimal digits, and an edit that removes the
     * decimal separator is undone.
     */
    private boolean                    mForceDecimals = true;
    private boolean                    mAllowNegative = false;
    /**
     * Optional upper bound, compared as a double; null means no bound.
     */
    private Number                     mMaxValue;
    private int                        mMaxIntegerDigitCount;
    private int                        mDecimalDigitCount;
    private int                        mMaxDigitCount;
    /**
     * Used by the watcher, which changes its minimum fraction digits on each edit, so its state
     * depends on the last edit handled.
     */
    private DecimalFormat              mAmountFormatter;
    private NumberFormat               mParseFormatter;
    private NumberFormat               mFormatFormatter;
    /**
     * Watcher from the latest setMaskForEditText call; removeMaskForEditText detaches only this
     * one.
     */
    private TextWatcher                mTextWatcher;



    /**
     * Defaults to 8 integer and 2 decimal digits, 10 in all.
     */
    public AmountHandler() {
        this(8, 2);
    }



    /**
     * Splits a budget of 10 digits. With 2 currency decimals that gives 8 integer and 2 decimal
     * digits; with 0 it gives 10 and 0. Values above 9, such as 12, give 1 integer and 9 decimal
     * digits.
     */
    public AmountHandler(int currencyDecimals) {
        this(currencyDecimals > 9 ? 1 : 10 - currencyDecimals, currencyDecimals > 9 ? 9
                : currencyDecimals);
    }



    public AmountHandler(int integerDigits, int decimalDigits) {
        this(integerDigits, decimalDigits, integerDigits + decimalDigits);
    }



    /**
     * totalDigits can be lower than the sum to tighten the limit, as in (8, 2, 9); no check
     * relates the three values.
     */
    public AmountHandler(int integerDigits, int decimalDigits, int totalDigits) {
        mMaxIntegerDigitCount = integerDigits;
        mDecimalDigitCount = decimalDigits;
        mMaxDigitCount = totalDigits;
        setFormatters();
    }



    /**
     * Each limit setter rebuilds all formatters, which also resets any minimum fraction digits the
     * watcher had set.
     */
    public void setMaxIntegerDigitCount(int integerDigits) {
        mMaxIntegerDigitCount = integerDigits;
        setFormatters();
    }



    public void setMaxDecimalDigitCount(int decimalDigits) {
        mDecimalDigitCount = decimalDigits;
        setFormatters();
    }



    public void setMaxDigitCount(int totalDigits) {
        mMaxDigitCount = totalDigits;
        setFormatters();
    }


    public void setForceDecimalDigits(boolean forceDecimalDigits) {
        mForceDecimals = forceDecimalDigits;
    }


    public void setMaxValue(Number maxNumberValue) {
        mMaxValue = maxNumberValue;
    }



    public void removeMaskForEditText(EditText paramsInputText) {
        paramsInputText.removeTextChangedListener(mTextWatcher);
    }



    public void setAllowNegative(boolean allowNegative) {
        mAllowNegative = allowNegative;
    }



    /**
     * All three formatters use the default locale and RoundingMode.DOWN, so extra decimals are cut
     * rather than rounded: with 2 decimals, 1.239 becomes 1.23. The watcher needs the
     * DecimalFormat cast to reach the decimal format symbols.
     */
    private void setFormatters() {
        mAmountFormatter = (DecimalFormat) NumberFormat.getInstance();
        mAmountFormatter.setMaximumFractionDigits(mDecimalDigitCount);
        mAmountFormatter.setMinimumFractionDigits(mDecimalDigitCount);
        mAmountFormatter.setGroupingUsed(true);
        mAmountFormatter.setRoundingMode(RoundingMode.DOWN);

        mParseFormatter = NumberFormat.getInstance();
        mParseFormatter.setMaximumFractionDigits(mDecimalDigitCount);
        mParseFormatter.setMinimumFractionDigits(mDecimalDigitCount);
        mParseFormatter.setGroupingUsed(true);
        mParseFormatter.setRoundingMode(RoundingMode.DOWN);

        mFormatFormatter = NumberFormat.getInstance();
        mFormatFormatter.setMaximumIntegerDigits(mMaxIntegerDigitCount);
        mFormatFormatter.setMaximumFractionDigits(mDecimalDigitCount);
        // Shows at least as many decimals as the total leaves after the integer digits. For (8, 2,
        // 10) that is min(2, 2) = 2; for (8, 2, 9) it is min(2, 1) = 1.
        mFormatFormatter.setMinimumFractionDigits(Math.min(mDecimalDigitCount, mMaxDigitCount
                - mMaxIntegerDigitCount));
        mFormatFormatter.setGroupingUsed(true);
        mFormatFormatter.setRoundingMode(RoundingMode.DOWN);
    }



    public void setMaskForEditText(EditText amountEditText) {
        // Only digits, locale separators and the minus sign can be typed
        String validCharString = "0123456789" +
                mAmountFormatter.getDecimalFormatSymbols().getGroupingSeparator() +
                mAmountFormatter.getDecimalFormatSymbols().getExponentSeparator() +
                mAmountFormatter.getDecimalFormatSymbols().getPatternSeparator();

        validCharString += mAmountFormatter.getDecimalFormatSymbols().getDecimalSeparator();
        validCharString += mAmountFormatter.getDecimalFormatSymbols().getMinusSign();

        // The key listener only filters characters; the watcher below still checks where they are
        // placed, such as a second separator or a minus sign.
        amountEditText.setKeyListener(DigitsKeyListener.getInstance(validCharString));

        final EditText amountEditText_ = amountEditText;

        mTextWatcher = new TextWatcher() {

            // Last text the watcher accepted; it is restored whenever an edit is rejected.
            String previousValue;
            int start;
            int count;
            int before;

            // Records the latest edit: before characters starting at start were replaced by count
            // new ones. afterTextChanged uses this to decide whether to move the cursor.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
                this.before = before;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                   int after) {
                // Seeds previousValue with the text present before the first edit only. After that
                // it changes only when an edit is accepted.
                if(previousValue == null)
                    previousValue = s.toString();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                try{
                    /* skip empty input and a lone minus sign */
                    if (s.length() != 0
                            && !(s.length() == 1
                                    && mAllowNegative
                                    && s.charAt(0) == mAmountFormatter.getDecimalFormatSymbols().getMinusSign()))
                    {
                        // With forced decimals, an edit that removes the separator from a
                        // non-empty value is undone, such as deleting the point from 12.50. The
                        // first keystroke into an empty field is exempt, so typing 5 is formatted
                        // below as 5.00.
                        if (mDecimalDigitCount > 0 && mForceDecimals
                                && !previousValue.equals("")
                                && !s.toString().contains(""
                                        + mAmountFormatter.getDecimalFormatSymbols()
                                                .getDecimalSeparator())) {

                            // The cursor is clamped to the restored text's length so that
                            // setSelection stays in range.
                            int newSelection = Selection.getSelectionEnd(s);
                            if (newSelection > previousValue.length()) {
                                newSelection = previousValue.length();
                            }
                            s.replace(0, s.length(), previousValue);
                            Selection.setSelection(s, newSelection);
                        }
                        /* multiple decimal separators not allowed */
                        else if (mAmountFormatter.getMaximumFractionDigits() > 0 && s.toString()
                                .indexOf(""
                                        + mAmountFormatter.getDecimalFormatSymbols()
                                                .getDecimalSeparator()) != s
                                .toString().lastIndexOf(""
                                        + mAmountFormatter.getDecimalFormatSymbols()
                                                .getDecimalSeparator())) {
                            int newSelection = Selection.getSelectionEnd(s);
                            s.replace(0, s.length(), previousValue);
                            if (newSelection > previousValue.length()) {
                                newSelection = previousValue.length();
                            }

                            Selection.setSelection(s, newSelection);
                        }
                        /* minus sign not allowed when negative values are not allowed */
                        else if (s.toString().contains(""
                                + mAmountFormatter.getDecimalFormatSymbols().getMinusSign())
                                && !mAllowNegative) {
                            int newSelection = Selection.getSelectionEnd(s);
                            if (newSelection > previousValue.length()) {
                                newSelection = previousValue.length();
                            }

                            s.replace(0, s.length(), previousValue);

                            Selection.setSelection(s, newSelection);
                        }
                        else {
                            /* maximum value exceeded */
                            String inString;

                            // An amount above mMaxValue is replaced by the maximum, formatted with
                            // the formatter's current fraction settings. With a maximum of 1000
                            // and 2 forced decimals, typing 1500 gives 1,000.00 in an English
                            // locale.
                            if (mMaxValue != null
                                    && mAmountFormatter.parse(s.toString()).doubleValue() > mMaxValue
                                            .doubleValue()) {
                                inString = mAmountFormatter.format(mMaxValue);
                            } else {
                                // This branch runs when decimals are forced, when there is no
                                // separator, or when at least the maximum number of decimals was
                                // typed. Otherwise the else branch keeps just the decimals typed
                                // so far.
                                if (mForceDecimals
                                        || !(mAmountFormatter.getMaximumFractionDigits() > 0 && s
                                                .toString().indexOf(""
                                                        + mAmountFormatter
                                                                .getDecimalFormatSymbols()
                                                                .getDecimalSeparator()) != -1)
                                        || s.length()
                                                - s.toString().indexOf(""
                                                        + mAmountFormatter
                                                                .getDecimalFormatSymbols()
                                                                .getDecimalSeparator()) - 1 >= mAmountFormatter
                                                .getMaximumFractionDigits()) {
                                    // Without forced decimals and without a separator the value
                                    // shows no decimals, so 1234 becomes 1,234. Every other case
                                    // here shows all decimals, so a forced 12 becomes 12.00.
                                    if (!mForceDecimals
                                            && (s.toString().indexOf(""
                                                    + mAmountFormatter.getDecimalFormatSymbols()
                                                            .getDecimalSeparator()) == -1 || s
                                                    .length()
                                                    - s.toString().indexOf(""
                                                            + mAmountFormatter
                                                                    .getDecimalFormatSymbols()
                                                                    .getDecimalSeparator()) - 1 < mAmountFormatter
                                                    .getMaximumFractionDigits())) {
                                        mAmountFormatter.setMinimumFractionDigits(0);
                                    } else {
                                        mAmountFormatter.setMinimumFractionDigits(mAmountFormatter
                                                .getMaximumFractionDigits());
                                    }

                                    inString = mAmountFormatter.format(mAmountFormatter.parse(s
                                            .toString()));
                                } else {
                                    // Keeps trailing zeros the user typed. With 2 decimals
                                    // allowed, 1.0 has one fraction digit, so the minimum becomes
                                    // 1 and the text stays 1.0 rather than 1.
                                    mAmountFormatter
                                            .setMinimumFractionDigits(s.length()
                                                    - s.toString()
                                                            .indexOf(""
                                                                    + mAmountFormatter
                                                                            .getDecimalFormatSymbols()
                                                                            .getDecimalSeparator())
                                                    - 1);

                                    inString = mAmountFormatter.format(mAmountFormatter.parse(s
                                            .toString()));
                                }

                                /*
                                 * If the number previously ended in a decimal separator but is not
                                 * parsed correctly, the separator would be lost otherwise.
                                 */
                                if (mAmountFormatter.getMaximumFractionDigits() > 0
                                        && s.length() > 1
                                        && s.charAt(s.length() - 1) == mAmountFormatter
                                                .getDecimalFormatSymbols().getDecimalSeparator()) {
                                    // For example, 12. formats to 12 with no decimals, and the
                                    // separator is added back so the user can go on typing
                                    // decimals.
                                    inString += mAmountFormatter.getDecimalFormatSymbols()
                                            .getDecimalSeparator();
                                }
                            }

                            /*
                             * Check if the number of integer and decimal digits is allowed by this
                             * mask.
                             */

                            int numberOfIntegerDigits = 0;
                            int numberOfDecimalDigits = 0;
                            boolean decimalSeperatorFoundBefore = false;
                            char minusSign = mAmountFormatter.getDecimalFormatSymbols()
                                    .getMinusSign();
                            // Counts digits before and after the first decimal separator, skipping
                            // grouping separators. A minus sign counts as an integer digit, so
                            // -1,234.50 gives 5 integer and 2 decimal digits.
                            for (int i = 0; i < inString.length(); i++) {
                                if (!Character.isDigit(inString.charAt(i))
                                        && inString.charAt(i) != minusSign) {
                                    if (!decimalSeperatorFoundBefore) {
                                        if (inString.charAt(i) == mAmountFormatter
                                                .getDecimalFormatSymbols().getDecimalSeparator()) {
                                            decimalSeperatorFoundBefore = true;
                                        } else {
                                            decimalSeperatorFoundBefore = false;
                                        }
                                    }
                                } else {
                                    if (decimalSeperatorFoundBefore) {
                                        numberOfDecimalDigits++;
                                    } else {
                                        numberOfIntegerDigits++;
                                    }
                                }
                            }

                            if (numberOfIntegerDigits <= mMaxIntegerDigitCount
                                    && numberOfDecimalDigits <= mAmountFormatter
                                            .getMaximumFractionDigits()
                                    && numberOfIntegerDigits + numberOfDecimalDigits <= mMaxDigitCount) {
                                /*
                                 * return if there are no changes which should be made to avoid
                                 * recursive calls of this method (set string to s will call this
                                 * method again)
                                 */
                                if (!inString.equals(s.toString())) {
                                    int newSelection = Selection.getSelectionEnd(s);

                                    // Net length change made by formatting; 1234 to 1,234 gives
                                    // +1.
                                    int formatterLengthChange = inString.length() - s.toString().length();

                                    // The cursor shifts with the formatting unless that change is
                                    // exactly the negative of the edit's net size, or the text is
                                    // shorter than 4 characters. Typing 4 after 123 gives count 1
                                    // and before 0, so -1 differs from +1 and the cursor moves
                                    // from 4 to 5, still just after the 4.
                                    if((count - before) * -1 != formatterLengthChange && s.length() >= 4)
                                        newSelection += formatterLengthChange;

                                    s.replace(0, s.length(), inString);

                                    // Clamped to 0 and the new length, since the shift can push
                                    // the cursor out of range.
                                    if (newSelection < 0) {
                                        newSelection = 0;
                                    }
                                    if (newSelection > inString.length()) {
                                        newSelection = inString.length();
                                    }

                                    Selection.setSelection(s, newSelection);
                                }
                                // The accepted text becomes the fallback for the next rejected
                                // edit.
                                previousValue = inString;
                            } else {
                                /* number of digits exceeded */
                                int newSelection = Selection.getSelectionEnd(s);
                                // Too many digits for the limits, so the edit is undone.
                                s.replace(0, s.length(), previousValue);
                                if (newSelection > previousValue.length()) {
                                    newSelection = previousValue.length();
                                }
                                Selection.setSelection(s, newSelection);
                            }
                        }

                    }

                } catch (ParseException pe) {
                    // Text the formatter cannot parse is replaced by the last accepted value.
                    s.replace(0, s.length(), previousValue);
                }
            }
        };

        amountEditText_.addTextChangedListener(mTextWatcher);
    }



    /**
     * Uses mParseFormatter, whose settings the watcher never touches, so the result does not
     * depend on the last edit in a field.
     */
    public Number parse(String value) throws ParseException {
        return mParseFormatter.parse(value);
    }



    /**
     * Cuts decimals beyond mDecimalDigitCount with RoundingMode.DOWN and keeps at most
     * mMaxIntegerDigitCount integer digits.
     */
    public String format(Number number) {
        return mFormatFormatter.format(number);
    }

}
