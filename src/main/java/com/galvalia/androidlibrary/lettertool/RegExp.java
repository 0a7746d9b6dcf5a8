/*
 * Checks short text inputs against regular expressions, compiling each pattern anew on every call;
 * Matcher.matches() succeeds only when the whole target fits, never just a part of it.
 * stringPeplace differs by deleting listed punctuation instead of testing for it.
 */
package com.galvalia.androidlibrary.lettertool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExp {
	public boolean email(String target){
		Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+(.[_a-z0-9]+)*@(?:\\w+\\.)+\\w+$");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	/**
	 * Only ASCII digits pass, and the empty string fails because at least one digit is required.
	 */
	public boolean number(String target){
		Pattern pattern = Pattern.compile("[0-9]+$");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	/**
	 * The value is turned to text first, so -5 becomes "-5" and fails on the minus sign, while
	 * zero and positive values pass; the long overload behaves the same.
	 */
	public boolean number(int target){
		String str = String.valueOf(target);
		Pattern pattern = Pattern.compile("[0-9]+$");
		Matcher mat = pattern.matcher(str);
		return mat.matches();
	}
	public boolean number(long target){
		String str = String.valueOf(target);
		Pattern pattern = Pattern.compile("[0-9]+$");
		Matcher mat = pattern.matcher(str);
		return mat.matches();
	}
	/**
	 * True for the empty string and for text made only of whitespace.
	 */
	public boolean blank(String target){
		Pattern pattern = Pattern.compile("^(\\s*)$");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	// phone number whose three groups are joined by the given separator
	public boolean pon(String target, String addition){
		// addition is spliced in as regex text; with "-", 010-1234-5678 matches as 2 to 3 digits,
		// 3 to 4 digits, then exactly 4 digits.
		Pattern pattern = Pattern.compile("^([0-9]{2,3})" + addition + "([0-9]{3,4})" + addition +"([0-9]{4})$");
		Matcher mat = pattern.matcher(target);
		
		return mat.matches();
	}
	public boolean pass(String target){
		Pattern pattern = Pattern.compile("[0-9A-Za-z]+");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	public boolean id(String target){
		// The first character must be a letter, so 1abc fails while abc_1 passes.
		Pattern pattern = Pattern.compile("^[A-Za-z]+[A-Za-z0-9-_]*");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	public boolean fileEn(String target){
		Pattern pattern = Pattern.compile("^[0-9A-Za-z_-]+([(\\.)*0-9A-Za-z_-]+)*$");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	public boolean fileEnAndKr(String target){
		Pattern pattern = Pattern.compile("^[ㄱ-ㅣ가-힣0-9A-Za-z_-]+([(\\.)*ㄱ-ㅣ가-힣0-9A-Za-z_-]+)*$");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
	public boolean fileSpecial(String target){
		// A single character class under matches() is true only when the whole target is one
		// listed character, such as "?", and false for "a?".
		Pattern pattern = Pattern.compile("[\\.\\?\\/\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\+\\=\\|\\\\\\}\\]\\{\\[\\\"\\'\\:\\;\\<\\,\\>\\.\\?\\/]");
		Matcher mat = pattern.matcher(target);
		return mat.matches();	
	} 
	public String stringPeplace(String replace){
		String[] str_word = {""		,"\\."	,"\\?"	,"\\/"	,"\\~"	,"\\!"	,"\\@"	,"\\#"	,"\\$"	,"\\%"
							,"\\^"	,"\\&"	,"\\*"	,"\\("	,"\\)"	,"\\+"	,"\\="	,"\\|"	,"\\\\"	,"\\}"
							,"\\]"	,"\\{"	,"\\["	,"\\\""	,"\\'"	,"\\:"	,"\\;"	,"\\<"	,"\\,"	,"\\>"
							,"\\."	,"\\?"	,"\\/"};
		
		// strip every special character listed above
		for(int i =0 ; i<str_word.length ; i++){
			// Each entry is a regex, hence the escapes, so "a.b?c" becomes "abc".
			replace = replace.replaceAll(str_word[i], "");
		}
		
		return replace;
	}
	public boolean http(String target){
		// Scheme and www prefix are optional, so a bare dotted name like a.b matches, but at least
		// one dot is needed.
		Pattern pattern = Pattern.compile("((http://|https://)?(www.)?)?(?:\\w+\\.)+\\w+$");
		Matcher mat = pattern.matcher(target);
		return mat.matches();		
	}
	public boolean sp(String target){
		Pattern pattern = Pattern.compile("[><&]");
		Matcher mat = pattern.matcher(target);
		return mat.matches();
	}
}
