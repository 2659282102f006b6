/*
 * Stores how prices are shown: symbol position, symbol, separators and two labels, which
 * ClientConfig.load reads from "currencySettings". formatCurrency turns an integer count of
 * hundredths into display text using these settings, and toJson writes the fields back under the
 * keys load reads.
 */
package com.soldatec.android.streaming.data;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrencySettings extends AbstractData {

    /**
     * True puts symbol after the amount, false puts it before.
     */
    public boolean isRight;
    public String symbol;
    public String thousandSeperator;
    public String decimalSeperator;
    public String shortText;
    public String longText;

    /**
     * price is in hundredths. With "," for thousands, "." for decimals and symbol "€" on the
     * right, 1234567 gives "12,345.67€". The value passes through double, which keeps every
     * int price exact to the cent.
     */
    public String formatCurrency(int price) {
        // The sign is split off first so that grouping works on digits only. The minus is added
        // back just before the symbol is attached, giving "€-12.34" for price -1234 when isRight
        // is false.
        double amount = price / 100.0;
        boolean isNegative = false;
        if (amount < 0.0F) {
            isNegative = true;
            amount *= -1.0F;
        }

        // US locale with grouping off yields plain digits, a "." and exactly two decimals, e.g.
        // "12345.67", so the replace and substring steps below see a known shape.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setGroupingUsed(false);
        String numberString = formatter.format((double) amount);
        if (numberString == null) {
            numberString = String.valueOf(amount);
        }

        if (this.decimalSeperator != null) {
            // Must run before grouping; the six-character tail assumes the new separator is one
            // character long.
            numberString = numberString.replace(".", this.decimalSeperator);
        }

        if (numberString == null) {
            throw new AssertionError("Number string is null which should not be possible");
        } else {
            String returnValue;
            if (numberString.length() > 6) {
                // keep the last six characters (three digits, separator, two decimals) and insert
                // a thousand separator before every further group of three digits
                returnValue = numberString.substring(numberString.length() - 6);

                // Trace for "1234567.89": the tail is "567.89"; at i = 4 the separator and "234"
                // are prepended; at i = 1 the separator and "1" are prepended, giving
                // "1,234,567.89"; then i = -2 ends the loop.
                for (int i = numberString.length() - 6; i > 0; i -= 3) {
                    returnValue = this.thousandSeperator + returnValue;
                    if (i > 3) {
                        returnValue = numberString.substring(i - 3, i) + returnValue;
                    } else {
                        returnValue = numberString.substring(0, i) + returnValue;
                    }
                }
            } else {
                returnValue = numberString;
            }

            if (isNegative) {
                returnValue = "-" + returnValue;
            }

            // symbol and thousandSeperator are concatenated as they are, so a null one would
            // appear as the text "null".
            return isRight ? returnValue + symbol : symbol + returnValue;
        }
    }

    @Override
    public JSONObject toJson() {
        // Each key has its own try, so one failed put does not drop the others.
        JSONObject currencySettingsObject = new JSONObject();
        try {
            currencySettingsObject.put("isRight", this.isRight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            currencySettingsObject.put("symbol", this.symbol);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            currencySettingsObject.put("thousandSeperator", this.thousandSeperator);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            currencySettingsObject.put("decimalSeperator", this.decimalSeperator);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            currencySettingsObject.put("shortText", this.shortText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            currencySettingsObject.put("longText", this.longText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return currencySettingsObject;
    }
}
