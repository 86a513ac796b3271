package com.dalsavia.app.extend;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats the number typed into an EditText with the locale's digit grouping as the user types,
 * e.g. "1500000" becomes "1.500.000" for id-ID. Empty text stays empty.
 */
public class NumberTextWatcher implements TextWatcher {

    private final EditText et;
    private final DecimalFormat df;
    private final char decSep;
    private final int numDecimals;

    public NumberTextWatcher(EditText et, Locale locale, int numDecimals) {
        this.et = et;
        this.numDecimals = numDecimals;
        df = (DecimalFormat) NumberFormat.getInstance(locale);
        df.setGroupingUsed(true);
        df.setMaximumFractionDigits(numDecimals);
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        decSep = symbols.getDecimalSeparator();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        et.removeTextChangedListener(this);
        try {
            String text = s.toString();
            // Everything except digits (and the decimal separator when decimals are allowed) is
            // dropped, so grouping typed or added earlier is rebuilt from scratch.
            StringBuilder plain = new StringBuilder();
            boolean hasDec = false;
            for (char c : text.toCharArray()) {
                if (Character.isDigit(c)) {
                    plain.append(c);
                } else if (numDecimals > 0 && c == decSep && !hasDec) {
                    plain.append('.');
                    hasDec = true;
                }
            }
            if (plain.length() > 0) {
                int fromEnd = text.length() - et.getSelectionEnd();
                String formatted;
                if (hasDec) {
                    String[] parts = plain.toString().split("\\.", -1);
                    String intPart = parts[0].length() > 0 ? df.format(new BigInteger(parts[0])) : "0";
                    String dec = parts[1].length() > numDecimals ? parts[1].substring(0, numDecimals) : parts[1];
                    formatted = intPart + decSep + dec;
                } else {
                    formatted = df.format(new BigInteger(plain.toString()));
                }
                if (!formatted.equals(text)) {
                    et.setText(formatted);
                    et.setSelection(Math.max(0, Math.min(formatted.length(), formatted.length() - fromEnd)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        et.addTextChangedListener(this);
    }
}
