package com.evbevio.ownstores.Helper;

import java.util.Locale;

public class priceFormat {

    // An amount as text with two decimals, e.g. 72.5 -> "72.50"
    public static String price(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
