/*
 * Normalizes and formats Korean-style phone numbers and checks them against fixed number shapes.
 * getFormatNumber first turns a +82 prefix into a leading 0 through trimPhoneNumber.
 * formatPhoneNumber then strips dashes and spaces and picks a parse helper by the first pattern
 * that matches. Each helper puts dashes back in with regex groups, and the group layout depends on
 * the length. The validators strip dashes and match one or more fixed patterns.
 */
package com.branoto.business.utils;

public class PhoneNumberChecker {

	public static String trimPhoneNumber(String phone_no) {
		String result = null;
		if (phone_no == null)
			return null;

		// Example: "+82-10-1234-5678" becomes "+821012345678", then the "+82" at index 0 is
		// replaced by "0", giving "01012345678"; only the first "+82" found anywhere in the string
		// is replaced.
		result = phone_no.replace("-", "");
		int find = result.indexOf("+82");
		if (find != -1)
			result = "0" + result.substring(find + 3);
		return result;
	}

	public static String getFormatNumber(String phone_no) {
		String output = "";
		String number = null;
		// Null or empty input returns an empty string.
		if (phone_no != null && phone_no.length() > 0) {
			number = trimPhoneNumber(phone_no);
			if (number != null) {
				output = PhoneNumberChecker.formatPhoneNumber(number);
			}
		}

		return output;
	}

	// 전화번호 패턴들
	private static final String PATTERN_MOBILE_VALID = "^(01[0|1|6|7|8|9])-?(\\d{3,4})-?(\\d{4})$";
	private static final String PATTERN_MOBILE_FORMAT = "^(01[0|1|6|7|8|9])(\\d{1,4})(\\d*)$";
	private static final String PATTERN_MOBILE_FORMAT_10 = "^(01[0|1|6|7|8|9])-?(\\d{3})-?(\\d{4})$";

	private static final String PATTERN_TELEPHONE_VALID = "^(02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)-?(\\d{3,4})-?(\\d{4})$";
	private static final String PATTERN_TELEPHONE_FORMAT = "^(02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)(\\d{1,4})(\\d*)$";
	private static final String PATTERN_TELEPHONE_FORMAT_10 = "^(02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)-?(\\d{3,4})-?(\\d{4,4})$";

	private static final String PATTERN_070_VALID = "^(070)-?(\\d{3,4})-?(\\d{4})$";
	private static final String PATTERN_013_VALID = "^(013)-?(\\d{3,4})-?(\\d{4})$";
	private static final String PATTERN_012_VALID = "^(012)-?(\\d{3,4})-?(\\d{4})$";

	private static final String PATTERN_15XX_FORMAT = "^(15\\d{1,2})(\\d+)$";
	private static final String PATTERN_0X0_FORMAT = "^(060|070|080)(\\d{1,4})(\\d+)$";
	private static final String PATTERN_0X0_FORMAT_10 = "^(060|070|080)-?(\\d{3})-?(\\d{4})$";
	private static final String PATTERN_NORMAL_FORMAT = "^(\\d{3})(\\d{1,4})(\\d*)$";
	private static final String PATTERN_NORMAL_FORMAT_10 = "^(\\d{3})(\\d{3})(\\d*)$";

	private static final String PATTERN_UNKNOWN_FORMAT = "^(1|2|3|4|5|6|7|8|9)(\\d+)$";

	// 국제전화 형식
	private static final String PATTERN_INTERNATION_CALL_FORMAT = "^(001|002|00365|00700)-?(\\d*)$";
	private static final String PATTERN_INTERNATION_FORMAT = "^\\+[0-9](?:[- ]?[0-9]*)$";

	public static String formatPhoneNumber(String number) {
		String result = null;
        if (number == null)
            return "";
		String tmp = number.replaceAll("-", "");
		result = tmp.replaceAll(" ", "");

		// Inputs shorter than three characters skip pattern matching; parseNormal's patterns need
		// at least four characters, so such input comes back unchanged, e.g. "12" stays "12".
		if (result.length() < 3) {
            return parseNormal(result);
		}

        // Each string takes the first branch it matches, so "15881234" is formatted as 15xx before
        // the catch-all for numbers starting 1 to 9 can leave it unchanged.
        if (result.matches(PATTERN_MOBILE_FORMAT)) {
            result = parseMobile(result);
		} else if (result.matches(PATTERN_TELEPHONE_FORMAT)) {
            result = parseTelephone(result);
        } else if (result.matches(PATTERN_15XX_FORMAT)) {
            result = parse15xx(result);
        } else if (result.matches(PATTERN_0X0_FORMAT)) {
            result = parse0X0(result);
        } else if (result.matches(PATTERN_INTERNATION_CALL_FORMAT)) {
            result = parseInternationCall(result);
        } else if(result.matches(PATTERN_UNKNOWN_FORMAT)) {
            // no format
        }else {
			// normal form
            result = parseNormal(result);
        }

		return result;
	}

	private static String parseMobile(String number) {
		String output = number;
		// Up to 8 digits gets one dash after the prefix ("0101234" to "010-1234"); exactly 10
		// splits 3-3-4 ("0111234567" to "011-123-4567"); otherwise the greedy middle group takes
		// four ("01012345678" to "010-1234-5678").
		if (number.length() <= 8) {
			output = number.replaceAll(PATTERN_MOBILE_FORMAT, "$1-$2$3");
		} else if (number.length() == 10) {
			output = number.replaceAll(PATTERN_MOBILE_FORMAT_10, "$1-$2-$3");
		} else {
			output = number.replaceAll(PATTERN_MOBILE_FORMAT, "$1-$2-$3");
		}
		return output;
	}

	private static String parseTelephone(String number) {
		String output = number;
		if (number.length() <= 8) {
			output = number.replaceAll(PATTERN_TELEPHONE_FORMAT, "$1-$2$3");
		} else if (number.length() == 9 || number.length() == 10) {
			output = number.replaceAll(PATTERN_TELEPHONE_FORMAT_10, "$1-$2-$3");
		} else {
			output = number.replaceAll(PATTERN_TELEPHONE_FORMAT, "$1-$2-$3");
		}
		return output;
	}

	private static String parse15xx(String number) {
		String output = number;
		// Below five characters the groups are joined without a dash, which leaves the input as it
		// was; "15881234" becomes "1588-1234".
		if (number.length() < 5) {
			output = number.replaceAll(PATTERN_15XX_FORMAT, "$1$2");
		} else {
			output = number.replaceAll(PATTERN_15XX_FORMAT, "$1-$2");
		}
		return output;
	}

	private static String parse0X0(String number) {
		String output = number;
		if (number.length() <= 8) {
			output = number.replaceAll(PATTERN_0X0_FORMAT, "$1-$2$3");
		} else if (number.length() == 10) {
			output = number.replaceAll(PATTERN_0X0_FORMAT_10, "$1-$2-$3");
		} else {
			output = number.replaceAll(PATTERN_0X0_FORMAT, "$1-$2-$3");
		}
		return output;
	}

	private static String parseNormal(String number) {
		String output = number;
		if (number.length() <= 8) {
			output = number.replaceAll(PATTERN_NORMAL_FORMAT, "$1-$2$3");
		} else if (number.length() == 9 || number.length() == 10) {
			output = number.replaceAll(PATTERN_NORMAL_FORMAT_10, "$1-$2-$3");
		} else {
			output = number.replaceAll(PATTERN_NORMAL_FORMAT, "$1-$2-$3");
		}
		return output;
	}

	private static String parseInternationCall(String number) {
		String output = number;
		// Separates the international prefix from the rest, e.g. "00112345" becomes "001-12345".
		output = number.replaceAll(PATTERN_INTERNATION_CALL_FORMAT, "$1-$2");
		return output;
	}

	public static boolean isValidMobileNumber(String number) {
		if (number == null)
			return false;

		// Dashes are removed before matching, so "010-1234-5678" and "01012345678" both pass; only
		// 10 or 11 digits with a listed mobile prefix are accepted.
		String tmp = number.replaceAll("-", "");
		if (tmp.matches(PATTERN_MOBILE_VALID)) {
			return true;
		}

		return false;
	}

	public static boolean isValidTelephoneNumber(String number) {
		if (number == null)
			return false;

		boolean result = false;
		// Accepts area-code numbers and the 070, 013 and 012 prefixes, each with a 3-or-4-digit
		// middle part and a 4-digit tail.
		String tmp = number.replaceAll("-", "");
		if (tmp.matches(PATTERN_TELEPHONE_VALID)) {
			result = true;
		} else if (tmp.matches(PATTERN_070_VALID)) {
			result = true;
		} else if (tmp.matches(PATTERN_013_VALID)) {
			result = true;
		} else if (tmp.matches(PATTERN_012_VALID)) {
			result = true;
		}

		return result;
	}

	public static boolean isValid070Number(String number) {
		if (number == null)
			return false;

		boolean result = false;
		String tmp = number.replaceAll("-", "");
		if (tmp.matches(PATTERN_070_VALID)) {
			result = true;
		}

		return result;
	}

	public static boolean isValid013Number(String number) {
		if (number == null)
			return false;

		boolean result = false;
		String tmp = number.replaceAll("-", "");
		if (tmp.matches(PATTERN_013_VALID)) {
			result = true;
		}
		return result;
	}

    public static boolean isValidInternationCallNumber(String number) {
        if (number == null)
            return false;

        boolean result = false;
        String tmp = number.replaceAll("-", "");
        if (tmp.matches(PATTERN_INTERNATION_CALL_FORMAT)) {
            result = true;
        }
        return result;
    }

    public static boolean isValidInternationNumber(String number) {
        if (number == null)
            return false;

        boolean result = false;
        String tmp = number.replaceAll("-", "");
        // Example: "+821012345678" matches, since the pattern wants a "+" followed by digits.
        if (tmp.matches(PATTERN_INTERNATION_FORMAT)) {
            result = true;
        }
        return result;
    }
}
