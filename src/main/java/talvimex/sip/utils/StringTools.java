package talvimex.sip.utils;

public class StringTools {
    /** True for null and for a string that is empty once trimmed. */
    public static boolean isNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True for an 11-digit mainland China mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isChinaMobilePhoneNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
