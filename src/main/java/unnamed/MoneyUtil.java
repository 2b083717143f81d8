/*
 * Static helpers for money values: lenient parsing to double, half-up rounding to two decimals,
 * comma grouping of integer digits and exact subtraction of decimal strings.
 */
package unnamed;

import java.math.BigDecimal;

public class MoneyUtil {

    /**
     * 转换 String 为 Double
     */
    public static double parseDoubleSafe(final String money) {
        // Null, empty or unparseable input returns 0.0 instead of throwing.
        double num = 0.0;
        try {
            if (money != null && !"".equals(money)) {
                num = Double.parseDouble(money);
            }
        } catch (Exception e) {
            //donothing
        }
        return num;

    }

    /**
     * 保留两位小数，四舍五入的方法
     */
    public static String formatTwoDecimals(double d) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499...,
        // rounds to 2.67.
        BigDecimal decimal = new BigDecimal(d);
        double rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.format("%.2f", rounded);
    }

    /**
     * 给数字添加逗号
     *
     * @return 193636 -> 193,636
     */
    public static String addThousandsSeparator(String str) {
        int length = str.length();
        // Recursively splits off the last three characters. Example: "1234567" becomes
        // addThousandsSeparator("1234") + ",567", which gives "1,234,567".
        return length > 3 ? addThousandsSeparator(str.substring(0, length - 3)) + ","
                + str.substring(length - 3) : str;
    }

    /**
     * 给数字添加逗号
     *
     * @return 193636.00 -> 193,636
     */
    public static String formatAmount(String money) {
        int num = (int) parseDoubleSafe(money); // 193636.00 --> 193636
        // Grouping happens only for whole amounts. Example: "193636.00" becomes "193,636".
        // "193636.50" is returned unchanged, without commas.
        if (parseDoubleSafe(money) - num == 0) { // 193636.00
            int index = money.indexOf(".");
            if (index == -1) { // 193636
                money = addThousandsSeparator(money);
            } else { // 193636.00
                money = addThousandsSeparator(money.substring(0, index));
            }
        }

        return money;
    }

    /**
     * 保留两位小数
     */
    public static double roundTwoDecimals(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String subtract(String a, String b) {
        // Exact decimal subtraction of strings, rounded half-up to two places; non-numeric input
        // throws NumberFormatException.
        return new BigDecimal(a).subtract(new BigDecimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }


}
