/*
 * Static display helpers that parse and format numbers, counts, prices, times and dates into
 * strings, and build Android spanned text with size, color, bold and strikethrough on computed
 * ranges. Most methods stand alone; isValidDate relies on parseIntSafe returning -1 on failure,
 * and joinStrings forwards to joinStringsWithSeparator. The width helpers share one pattern so
 * that ASCII letters, digits and underscore count as half a unit. Where a method parses, failures
 * are caught and turned into fallback values such as "", 0 or -1 rather than thrown. The methods
 * at the end only forward to the formatters above under other names.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
	
	/**
	 * Matches one ASCII letter, digit or underscore. The width helpers count each such char as
	 * half a unit and every other char as one.
	 */
	private static final Pattern ASCII_WORD_CHAR_PATTERN = Pattern.compile("[A-Za-z0-9_]{1}");;
	/**
	 * Matches hash, percent, ampersand, plus, equals, question mark and any whitespace;
	 * removeSpecialChars deletes all of them.
	 */
	private static final Pattern URL_UNSAFE_CHARS_PATTERN = Pattern.compile("[#%&+=?\\s]");
	/**
	 * Used only by formatCount. The optional fraction digit means 1.0 prints as "1" and 1.25 as
	 * "1.2" under DecimalFormat's default half-even rounding.
	 */
	static DecimalFormat decimalFormat = new DecimalFormat("#.#");
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;

    public static float getDisplayLength(String str){
		float len = 0;
		if(!TextUtils.isEmpty(str)){
			Matcher matcher = ASCII_WORD_CHAR_PATTERN.matcher(str);
			int count = 0;
			while(matcher.find()){
				count++;
			}
			// Each matched ASCII word char takes half a unit, so "ab中" has length 3 and 2 matches,
			// giving 3 - 1 = 2.0. Null or empty input gives 0.
			len = 1f*str.length()-count/2f;
		}
		return len;
	}
    
    
	public static String removeSpecialChars(String str) {
		if (!TextUtils.isEmpty(str)) {
			Matcher matcher = URL_UNSAFE_CHARS_PATTERN.matcher(str);
			// Deletion runs before trim, so all whitespace is already gone: "a b&c" becomes "abc".
			return matcher.replaceAll("").trim();
		}
		return str;
    }
	
	/**
	 * Takes epoch seconds, despite the parameter name. The formatter applies the default zone.
	 * Parse failures return "".
	 */
	public static String formatUnixSeconds(String micros){
		String str = "";
		try {
			Long long1 = Long.parseLong(micros)*1000;
			SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat
					.getTimeInstance();
			format.applyPattern("yyyy-MM-dd HH:mm");
			str = format.format(new Date(long1));
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * 时间格式化,秒转指定格式
	 * 
	 * @return
	 */
	public static String formatUnixSeconds(String micros, String sourceFormat) {
		// This works like the one-argument overload but takes the caller's pattern. An invalid
		// pattern throws inside applyPattern and is caught, so the result is "".
		String str = "";
		try {
			Long long1 = Long.parseLong(micros)*1000;
			SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat
					.getTimeInstance();
			format.applyPattern(sourceFormat);
			str = format.format(new Date(long1));
		} catch (Exception e) {
		}
		return str;
	}
	
	
	/**
	 * 
	 * 格式化数据，显示小万
	 * @param srcNum
	 * @return
	 */
	public static String formatTenThousand(String srcNum){
		String dstNum="";
		if(TextUtils.isEmpty(srcNum)){
			dstNum = "0";
		} else {
			double num;
			try {
				num = Double.parseDouble(srcNum);
			} catch (Exception e) {
				return "0";
			}
			// The test is on the string's char count, not its value. "125000" gives 12.5, rounded
			// half up to "13W", while input of five chars or fewer is returned unchanged.
			if(srcNum.length()>=6){
				if(srcNum.length()>=6){
					DecimalFormat df = new DecimalFormat("0");
				    df.setRoundingMode(RoundingMode.HALF_UP);
					dstNum = df.format(num/10000)+"W";
				}
			} else {
				return srcNum;
			}
		}		
		return dstNum;
		
	}

	/**
	 * 
	 * 将数值秒转换成格式00:00.0
	 * 
	 */
	public static String formatDuration(float videoDuration){
		StringBuffer sb = new StringBuffer();
		// The cast binds before the division, so the fraction is dropped first: 75.25 gives minute
		// 1 and second 15.
		int mminute = (int)videoDuration / 60;
		int ddu = mminute < 10 ? 1:0;
		if(ddu == 1){
			sb.append("0"+mminute);
		} else {
			sb.append(mminute);
		}
		sb.append(":");
		
		int ssec = (int) videoDuration % 60;
		ddu = ssec < 10 ? 1:0;
		if(ddu == 1){
			sb.append("0"+ssec);
		} else {
			sb.append(ssec);
		}
		// The fraction of a second is multiplied by 1000 and appended without padding, so 75.25
		// ends as "01:15.250". Minutes are not wrapped into hours, so 3600 gives "60:00.0".
		int mmill = (int) ((videoDuration - (int)videoDuration)*1000);
		sb.append("."+mmill);
		return sb.toString();
	}
	
	/**
	 * 时间格式化,秒转 YYYY-MM-DD HH:mm
	 * 
	 * @return
	 */
	public static String formatUnixTime(Long micros) {
		String str = "";
		try {
			// A null micros fails when it is unboxed here, and the catch turns that into an empty
			// result.
			Long long1 = micros*1000;
			SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat
					.getTimeInstance();
			format.applyPattern("yyyy-MM-dd HH:mm");
			str = format.format(new Date(long1));
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * 
	 * 格式化数据，五位及以上以万显示
	 * @param srcNum
	 * @return
	 */
	public static String formatWanShort(String srcNum){
		String dstNum=srcNum;
		if(TextUtils.isEmpty(srcNum)){
			dstNum = "0";
		}else if(srcNum.length()>=5){
			// Five chars keep one truncated decimal, so "12345" gives "1.2万". Longer input drops
			// its last four chars, so "123456" gives "12万". No numeric check is made first.
			if(srcNum.length()==5){
				dstNum = srcNum.substring(0,1)+"."+srcNum.substring(1,2)+"万";
			} else {
				dstNum = srcNum.substring(0,srcNum.length()-4)+"万";
			}
		}
		return dstNum;
		
	}

	public static String keepText(String text){
        return text;
    }

    /**
     *
     * 灰色显示第二段文字
     * @param textOne
     * @param textTwo
     * @return
     */
    public static CharSequence appendGrayText(String textOne,String textTwo){
        SpannableStringBuilder builder=new SpannableStringBuilder(textOne);
        if(!TextUtils.isEmpty(textTwo)){
            // Two spaces separate the parts. Both spans cover only textTwo, found by counting back
            // its length from the end, so the spaces stay unstyled.
            builder.append("  "+textTwo);
            builder.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), builder.length()-textTwo.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.9f), builder.length()-textTwo.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

	/**
	 * 设置市场价样式
	 * @param marketYenPrice
	 * @return
	 */
	public static CharSequence strikeMarketPrice(float marketYenPrice){
		// The price is truncated to an int, so 99.9 shows as 99.
		String marketPrice = " 市场价 ￥"+(int)marketYenPrice;
		SpannableStringBuilder span = new SpannableStringBuilder(marketPrice);
		// The two lengths are equal, so the start is index 5, the yen sign. Only the sign and the
		// digits are struck, not the leading label.
		span.setSpan(new StrikethroughSpan(),span.length()-marketPrice.length()+5,span.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span; 
	}
	/**
	 * 设置市场价样式
	 * @param marketYenPrice
	 * @return
	 */
	public static CharSequence strikeMarketPriceText(String marketYenPrice){
		String marketPrice = " 市场价 ￥"+marketYenPrice;
		SpannableStringBuilder span = new SpannableStringBuilder(marketPrice);
		// The strike starts at index 5, as in strikeMarketPrice. The price text is used as given,
		// so "99.50" keeps its decimals.
		span.setSpan(new StrikethroughSpan(),span.length()-marketPrice.length()+5,span.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span; 
	}
	public static CharSequence formatYenPrice(double yenPrice){
		// The price is truncated to whole yen. Index 0 is the yen sign, shrunk to 0.6, and indices
		// 1 to the end are bold.
		SpannableStringBuilder spanStr = new SpannableStringBuilder("￥"+(int)yenPrice);
		spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	/**
	 * ￥符号缩小为0.6倍，数字加粗
	 */
	public static CharSequence formatYenDecimal(double yenPrice){
		// This goes through float's toString, so 12 prints as "￥12.0", and values of ten million
		// or more print in exponent form.
		SpannableStringBuilder spanStr = new SpannableStringBuilder("￥"+(float)yenPrice);
		spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	public static CharSequence formatYenText(String yenPrice){
		// The layout matches formatYenPrice but uses the caller's text, so no rounding or
		// truncation happens.
		SpannableStringBuilder spanStr = new SpannableStringBuilder("￥"+yenPrice);
		spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	
	/**
	 * 保留一位小数
	 * @return
	 */
	public static String formatOneDecimal(float size){
		// The pattern "0.#" keeps a leading zero and at most one decimal with half-even rounding:
		// 0.5 gives "0.5", 2.0 gives "2" and 2.25 gives "2.2".
		DecimalFormat df = new DecimalFormat("0.#");
		return df.format(size);
	}

	/**
	 * 创建上下文件标题间带灰色间隔文字
	 * @param title
	 * @param subtitle
	 * @return
	 */
	public static SpannableStringBuilder buildTitleSubtitle(String title, String subtitle) {
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		spanBuilder.append(title);
		spanBuilder.append("\n");
		spanBuilder.append(subtitle);
		// The spans start at title.length(), so they also cover the newline. EXCLUSIVE_INCLUSIVE
		// lets text appended later take on the 22dip bold light-gray style.
		spanBuilder.setSpan(new AbsoluteSizeSpan(22,true),title.length(),spanBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), title.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(new ForegroundColorSpan(Color.LTGRAY), title.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanBuilder;
	}
	/**
	 * 在标题后追加指定颜色和字号的文字
	 * @param title
	 * @param subtitle
	 * @return
	 */
	public static SpannableStringBuilder buildColoredText(String title, String subtitle, int colorId,int textSize) {
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		spanBuilder.append(title);
		spanBuilder.append(subtitle);
		// colorId goes straight into ForegroundColorSpan, so it must be a resolved ARGB color, not
		// a resource id. textSize is in dip because of the true flag.
		spanBuilder.setSpan(new AbsoluteSizeSpan(textSize,true),title.length(),spanBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(new ForegroundColorSpan(colorId), title.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanBuilder;
	}
	
	public static SpannableString colorDigits(String text, int colorId, int size) {
		SpannableString ss = new SpannableString(text);
		int digitIdx = -1;
		for (int i = 0; i < ss.length(); i++) {
			// A run starts at the first digit and is styled when the next non-digit is reached. In
			// "a12b", the run at 1..3 gets both spans.
			if (Character.isDigit(ss.toString().codePointAt(i))) {
				if (digitIdx == -1) {
					digitIdx = i;
				}
			} else if (digitIdx != -1) {
				ss.setSpan(new AbsoluteSizeSpan(size, true), digitIdx, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(colorId), digitIdx, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				digitIdx = -1;
			}
		}
		return ss;
	}
	
	public static SpannableString applySpan(String text, int color, int spanStart, int spanEnd, int fontSize) {
		SpannableString ss = new SpannableString(text);
		
		// A value of -1 in either argument leaves that attribute unset. spanStart and spanEnd must
		// lie within text, or setSpan throws.
		if (fontSize != -1) {
			ss.setSpan(new AbsoluteSizeSpan(fontSize, true), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (color != -1) {
			ss.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	public static SpannableString colorDigitsWithOffset(String text, int colorId, int size, int offset) {
		SpannableString ss = new SpannableString(text);
		int digitIdx = -1;
		for (int i = 0; i < ss.length(); i++) {
			if (Character.isDigit(ss.toString().codePointAt(i))) {
				if (digitIdx == -1) {
					digitIdx = i;
				}
			} else if (digitIdx != -1) {
				// The end is pushed offset chars past the run, so the text after it shares the
				// style: "a12b" with offset 1 spans 1..4 and covers "b". An end past the text
				// length makes setSpan throw.
				ss.setSpan(new AbsoluteSizeSpan(size, true), digitIdx, i + offset,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(colorId), digitIdx, i + offset,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				digitIdx = -1;
			}
		}
		return ss;
	}
	
	public static CharSequence fromHtml(String html) {

		// Null or empty input gives an empty String instead of calling Html.fromHtml.
		return !TextUtils.isEmpty(html) ? Html.fromHtml(html) : "";
	}
	
	public static boolean isNonZeroNumber(String num){
		// Only the literal "0" counts as zero, so "0.0" or "00" returns true.
		return !TextUtils.isEmpty(num)&&!"0".equals(num);
	}
	
    /**格式化数量*/
	public static String formatCount(int count){
		// The test is strictly above 10000, so 10000 itself stays "10000". 12345 gives 1.2345,
		// which prints as "1.2万".
		if(count>10000){
			return decimalFormat.format(count*1f/10000)+"万";
		} else {
			return String.valueOf(count);
		}
	}
	
	public static boolean isNullOrEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}
	
	public static boolean isBlank(String str) {
		// trim() drops leading and trailing chars at or below a space, so a string of only spaces
		// or tabs counts as blank.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 用分隔符拼接文件的绝对路径
	 *
	 * @param strings  文件列表，可为null
	 * @param separator  分隔符
	 * @return 拼接结果，列表为null或为空时返回<code>null</code>
	 */
	public static String joinFilePaths(List<File> strings, CharSequence separator) {
		// A null or empty list returns null, not an empty string.
		if (strings == null || strings.size() == 0) {
			return null;
		}

		StringBuilder filePathsBuilder = new StringBuilder();

		boolean isFirstItem = true;
		for (File file : strings) {

			// The separator goes only between items, never before the first or after the last.
			if (isFirstItem) {
				isFirstItem = false;
			} else {
				filePathsBuilder.append(separator);
			}

			// The absolute File is appended through its toString(), which is its absolute path.
			filePathsBuilder.append(file.getAbsoluteFile());
		}

		return  filePathsBuilder.toString();
	}

    /**
     *
     * 格式化数据，显示小万
     * @param srcNum
     * @return
     */
    public static String formatWanCount(String srcNum){
        String dstNum = srcNum;
        if(TextUtils.isEmpty(srcNum)){
            dstNum = "0";
        } else {
            double num;
            try {
                num = Double.parseDouble(srcNum);
            } catch (Exception e) {
                return "0";
            }
            // Length, not value, picks the format. Five chars get one decimal, so "12345" gives
            // "1.2W". Six or more get none with half-even rounding, so "125000" gives "12W", where
            // formatTenThousand gives "13W". Four chars or fewer come back as given.
            if (srcNum.length() > 4) {
                if(srcNum.length() == 5){
                    DecimalFormat df = new DecimalFormat("0.0");
                    dstNum = df.format(num/10000)+"W";
                }else{
                    DecimalFormat df = new DecimalFormat("0");
                    dstNum = df.format(num/10000)+"W";
                }
            }
        }
        return dstNum;

    }

	/**
	 * 判断是否是有效中文名
	 * @param name 待检测字符串
	 * @return boolean true: 是 ； false:否
	 */
	public static boolean isValidChineseName(String name){
		boolean result = false;
		if(!TextUtils.isEmpty(name)){
			//Pattern 是一个正则表达式
			Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5]+");

			//给定一个正则表达式来匹配用户名称 name 返回的是一个Matcher对象
			Matcher matcher = pattern.matcher(name);

			//find()的匹配结果须与整个name相同,所以如果一个字符串中有非汉字字符就匹配失败
			if(matcher.find() && matcher.group(0).equals(name)){
				// Every char already lies in the CJK range checked above, so each becomes one "*".
				// The check therefore accepts names of 1 to 6 characters.
				String value = name.replaceAll("[^\\x00-\\xff]", "*");
				if(value.length() > 0 && value.length() < 7){
					result = true;
				}
			}
		}
		return result;
	}

	public static String joinStrings(String ... strings) {
		// The varargs pass straight through with an empty separator, so the parts are simply
		// concatenated.
		return joinStringsWithSeparator(strings, "");
	}

	public static String joinStringsWithSeparator(String[] strings, String separator) {
		if (strings == null){
			return null;
		}

		int strLen = strings.length;

		int separatorLen =(separator == null || separator.equals(""))?0: separator.length();
		// Capacity is estimated from the first element's length (16 if it is null) plus the
		// separator, times the count. The builder grows if this is too small.
		int strLenEst = strLen == 0? 0: ((strings[0] == null? 16: strings[0].length()) + separatorLen) * strLen;
		StringBuilder builder = new StringBuilder(strLenEst);
		for (int i = 0; i < strLen; i++){
			if (i > 0){
				builder.append(separator);
			}
			// A null element still gets its separator, so {"a", null, "c"} with "," gives "a,,c".
			if (strings[i] != null){
				builder.append(strings[i]);
			}
		}
		return builder.toString();
	}

	/**
	 * 校验一个8位日期是否有效
	 * @param month
	 * @return
	 */
	public static boolean isValidDate(String month){
		boolean valid=false;
		// Expects yyyyMMdd. A non-numeric month or day parses to -1 through parseIntSafe, which
		// the checks below reject.
		if(month.length() != 8){
			return false;
		}
		int year = TextHelper.parseIntSafe(month.substring(0, 4));
		int mon = TextHelper.parseIntSafe(month.substring(4, 6));
		int day = TextHelper.parseIntSafe(month.substring(6, 8));
		boolean isRunYear = false;
		// Leap years are divisible by 4 but not by 100, or divisible by 400, so 20000229 is valid
		// and 19000229 is not.
		if(year%4 == 0){
			if(year%100 != 0){
				isRunYear = true;
			}
		}
		if(year%400 == 0){
			isRunYear = true;
		}
		//是否闰年
		switch(mon){
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				valid = (day <= 31 && day >= 1);
				break;
			case 2:
				if(isRunYear){
					valid = (day <= 29 && day >= 1);
				}else{
					valid = (day <= 28 && day >= 1);
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				valid = (day <= 30 && day >= 1);
				break;
			default:
				valid = false;
				break;
		}
		return valid;
	}
	/**
	 *
	 * @Title: parseIntSafe
	 * @Description: 转换成一个int值
	 * 如果转换失败就返回 -1
	 * @param num
	 * @return int
	 */
	public static int parseIntSafe(String num){
		// -1 marks failure, so an input of "-1" cannot be told apart from a bad one.
		int r = -1;
		try{
			r = Integer.parseInt(num);
		}catch(Exception e){

		}
		return r;
	}

	public static void setTwoSizeText(Context context, TextView textView, String str, int first, int firstSize, int secondSize) {
		SpannableString ss = new SpannableString(str);
		// AbsoluteSizeSpan without the dip flag takes pixels, hence the dpToPx conversion. Chars
		// before index first get firstSize and the rest get secondSize.
		ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, firstSize)),0, first,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, secondSize)),first, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
	public static int parseLeadingZeroInt(String num){

		int r = 0;
		// "01" to "09" are matched directly. Anything else goes to Integer.parseInt, which also
		// accepts leading zeros; a failure prints the trace and leaves 0.
		if("01".equals(num)){
			r = 1;
		} else if("02".equals(num)){
			r = 2;
		} else if("03".equals(num)){
			r = 3;
		} else if("04".equals(num)){
			r = 4;
		} else if("05".equals(num)){
			r = 5;
		} else if("06".equals(num)){
			r = 6;
		} else if("07".equals(num)){
			r = 7;
		} else if("08".equals(num)){
			r = 8;
		} else if("09".equals(num)){
			r = 9;
		} else{
			try {
				r = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	/**
	 * 按制定的最大宽度截取字符串
	 * @param text
	 * @param maxWidth
	 * @return
	 */
	public static String truncateToWidth(String text, int maxWidth){
		if(!TextUtils.isEmpty(text)){
			StringBuilder sb = new StringBuilder();
			float size = 0;
			for(int i = 0; i<text.length(); i++){
				char ch = text.charAt(i);
				// The weights match getDisplayLength, and the char that would push the total past
				// maxWidth is not appended. "ab中文" with maxWidth 2 sums 0.5, 1, 2, 3 and returns
				// "ab中".
				if(ASCII_WORD_CHAR_PATTERN.matcher(String.valueOf(ch)).find()){
					size += 0.5;
				}else{
					size += 1;
				}
				if(size > maxWidth){
					break;
				}
				sb.append(ch);
			}
			return sb.toString();
		}else{
			// Null input returns "" here, while truncateText hands null back unchanged.
			return "";
		}
	}

	public static String nullToEmpty(String text){
		return text == null?"":text;
	}

	public static String defaultIfEmpty(String text, String defaul){
		return !TextUtils.isEmpty(text)? text : defaul;
	}
	/** 获取字符串中URL */
	private static final Pattern URL_PATTERN = Pattern
			.compile("(\\w+\\:\\/{2}[\\w.]+\\/[^'\"\\s]+)");

	public static String extractUrls(String src) {
		Matcher m = URL_PATTERN.matcher(src);
		StringBuffer urls = new StringBuffer();
		while (m.find()) {
			urls.append(m.group());
		}
		return urls.toString();
	}

	/** 截取房间密码 */
	public static String extractRoomPassword(String contents) {
		String password = "";
		if (!TextUtils.isEmpty(contents)) {
			String[] arr = contents.split("\n");
			if (arr != null && arr.length > 0) {
				// Only the first line is used, and the fixed label text is removed wherever it
				// appears in it.
				password = arr[0].replace("房间密码：", "");
			}
		}
		return password;
	}

	/** 截取挑战对手 */
	public static String extractChallengeInvitee(String contents) {
		String invitee = "";
		if (!TextUtils.isEmpty(contents)) {
			String[] arr = contents.split("\n");
			if (arr != null && arr.length > 1) {
				// Reads the second line and keeps the text before the fixed challenge phrase. If
				// the phrase is missing, split returns the whole line.
				String inviteeTmpArr = arr[1];
				if (!TextUtils.isEmpty(inviteeTmpArr)) {
					String[] tmp = inviteeTmpArr.split("邀你来挑战");
					if (tmp != null && tmp.length > 0) {
						invitee = tmp[0];
					}
				}
			}
		}
		return invitee;
	}
    public static float parseImageRatio(String imageUrl, float defltRatio) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The extensions are removed wherever they occur in the string, not only at its end.
            String url = imageUrl
                    .replace(".jpg", "")
                    .replace(".png", "")
                    .replace(".gif", "");
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("_")) {
                    String[] arr = url.split("_");
                    // A name like "pic_640_480.jpg" becomes "pic_640_480", splits into three parts
                    // and returns 640 / 480 ≈ 1.33. Any other count of parts, or a non-integer
                    // part, falls back to defltRatio.
                    if (arr != null && arr.length == 3) {
                        try {
                            return Integer.parseInt(arr[1]) * 1.0f
                                    / Integer.parseInt(arr[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return defltRatio;
    }
    
    public static final String PK_SHARE_TIP = "也可复制本信息，打开<示例应用>进入PK赛";
	/**
	 * 拆分标签的评论数量
	 *
	 * @param commentCount
	 */
	public static String formatRangeLabel(int commentCount) {
		// Up to 10 the exact count is shown. Above that the count falls into a bucket whose width
		// is 5 up to 50, then 10, 20 and 50, and 100 beyond 500. 37 gives ceil(7.4) = 8 and
		// "36~40"; 120 gives 6 and "101~120"; 501 gives 6 and "501~600".
		if (commentCount <= 10) {
			return String.format("%s", commentCount);
		} else if (commentCount <= 50) {
			int index = (int) Math.ceil(commentCount * 1.0f / 5);
			return String.format("%s~%s", (index - 1) * 5 + 1, 5 * index);
		} else if (commentCount <= 100) {
			int index = (int) Math.ceil(commentCount * 1.0f / 10);
			return String.format("%s~%s", (index - 1) * 10 + 1, 10 * index);
		} else if (commentCount <= 200) {
			int index = (int) Math.ceil(commentCount * 1.0f / 20);
			return String.format("%s~%s", (index - 1) * 20 + 1, 20 * index);
		} else if (commentCount <= 500) {
			int index = (int) Math.ceil(commentCount * 1.0f / 50);
			return String.format("%s~%s", (index - 1) * 50 + 1, 50 * index);
		}
		int index = (int) Math.ceil(commentCount * 1.0f / 100);
		return String.format("%s~%s", (index - 1) * 100 + 1, 100 * index);
	}
	public static int parseIntOrZero(String num){
		int result = 0;
		if(!TextUtils.isEmpty(num)){
			try {
				// valueOf boxes and is unboxed back to int. Empty or unparsable input leaves 0.
				result = Integer.valueOf(num);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static void setColorSpan(TextView tv,String content,int fromIndex,int endIndex,int color){
		SpannableString spanString = new SpannableString(content);
		//把fromIndex位置到endIndex位置之间的字体前景色设置为color
		spanString.setSpan(new ForegroundColorSpan(color), fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(spanString);
	}

	public static void setSizeAndColor(Context conetxt,TextView textView,String str,int textSizeStart,int textColorStart,final int textSize,int color){
		SpannableString spanString = new SpannableString(str);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.dpToPx(conetxt, textSize));
		// Size and color share the range textSizeStart to textColorStart. textSize is in dp and
		// converted to pixels for the span.
		spanString.setSpan(span, textSizeStart, textColorStart,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(color), textSizeStart, textColorStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
	}

	/**
	 * 截取 价格 等 小数点后无用的零
	 * @return
	 */
	public static String stripTrailingZero(String input) {
		String result = input;
		// 123.00  .0
		if (!TextUtils.isEmpty(result) && result.contains(".0")) {
			// Acts only when the string ends with ".0", then removes every ".0" in it: "123.0"
			// gives "123", while "123.00" is left as is.
			String endStr = result.substring(result.length() - 2, result.length());
			if (!TextUtils.isEmpty(endStr) && ".0".equals(endStr)) {
				result = result.replace(".0", "");
			}
		}
		return result;
	}

	/**
	 * 计算文字高度
	 * @param text
	 * @param textView
     * @return
     */
	public static int measureTextHeight(String text, TextView textView) {
		// Sets the text on the view as a side effect. The height comes from the paint's font
		// metrics, top to bottom, so it is one line's height whatever the text.
		textView.setText(text);
		Paint paint = textView.getPaint();
		Paint.FontMetrics fm = paint.getFontMetrics();

		return (int) (fm.bottom - fm.top);
	}

	public static String truncateText(String text, int len) {
		if (!TextUtils.isEmpty(text)) {
			// len counts UTF-16 chars. Null or empty text comes back as given.
			if (text.length() > len) {
				return text.substring(0, len);
			}
		}
		return text;
	}

	// Other names that callers use for the formatting above.

	public static SpannableString highlightNumbers(String text, int color, int size) {
		// The methods from here on only forward to the helpers above, with the same results and
		// edge cases.
		return colorDigits(text, color, size);
	}

	public static CharSequence toPriceText(String yenPrice) {
		return formatYenText(yenPrice);
	}

	public static CharSequence toOriginalPriceText(float marketYenPrice) {
		return strikeMarketPrice(marketYenPrice);
	}

	/**
	 * A number of hours or items without a needless ".0": 2.0 gives "2", 2.5 gives "2.5".
	 */
	public static String formatNumber(float value) {
		return formatOneDecimal(value);
	}

	public static String formatHours(float hours) {
		return formatOneDecimal(hours);
	}

	public static String formatPrice(float yenPrice) {
		return formatOneDecimal(yenPrice);
	}

	/**
	 * The class name followed by its licence type, e.g. "周末班 C1".
	 */
	public static String formatClassName(String name, String certType) {
		// An empty or null certType returns the name alone, with no trailing space.
		if (TextUtils.isEmpty(certType)) {
			return name;
		}
		return name + " " + certType;
	}

	/**
	 * Topic text for a list row: runs of blank lines become a single line break.
	 */
	public static String formatContent(String content) {
		// \s also matches newlines, so a run of two or more line breaks with blanks between
		// collapses to one: "a\n \n\nb" gives "a\nb". A single newline, even with spaces before
		// it, is kept.
		return content == null ? "" : content.replaceAll("(\\s*\\n){2,}", "\n");
	}
}
