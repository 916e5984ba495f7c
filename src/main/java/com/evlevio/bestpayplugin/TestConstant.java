/*
 * Holds fixed test merchant code, password, keys and account values as public string constants for
 * other classes to read.
 */
package com.evlevio.bestpayplugin;

public class TestConstant {
    public static final String TEST_COMMCODE = "YOUR_TEST_COMMCODE";
    public static final String TEST_COMMPWD = "YOUR_TEST_COMMPWD";
    public static final String KEY = "YOUR_KEY";
    public static final String CARD_KEY = "YOUR_CARD_KEY";
    public static final String TEST_ACCOUNT = "10000000000";
    public static final String TEST_ACCOUNTPWD = "YOUR_TEST_ACCOUNTPWD";
}
