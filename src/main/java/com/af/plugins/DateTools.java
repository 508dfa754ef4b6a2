/*
 * Static helpers that turn the current clock or caller-supplied date strings into formatted
 * strings, month numbers, period boundaries and shifted dates. Most methods parse with a fixed or
 * caller-given pattern, move a Calendar or LocalDate, then format again. Each of them builds a new
 * SimpleDateFormat or DateTimeFormatter on every call rather than sharing one. The month and year
 * start and end helpers all route through getStartDate and getEndDate, which require input in
 * yyyy-MM-dd HH:mm:ss. getStairStartDate combines getMonth and isLastYear to place a tier start
 * date a whole number of cycles from a fixed month and day.
 */
package com.af.plugins;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;

/***
 ****************************************************************
 *                         日期工具类
 ****************************************************************
 */
public class DateTools {

	// ***** java.util.Date 获取当前系统时间 *****

	// 1.获取当前系统日期与时间(与调用时间一致)
	public static Date getNow() {
		return new Date();
	}

	// 2.获取当前系统日期与时间(格式化)
	public static String getNow2() {
		// Same as getNow(format) with a fixed date-time pattern, e.g. 2017-11-27 15:30:00.
		return getNow("yyyy-MM-dd HH:mm:ss");
	}

	// 3.获取当前时间戳
	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/***
	 * 用户自定义格式化日期
	 * 
	 * @param format
	 *            例如 yyyy-MM-dd
	 * @return 按格式输出的当前时间
	 */
	public static String getNow(String format) {
		// A fresh formatter is built per call; an invalid pattern makes the constructor throw
		// IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}

	// 4.1 获取当前年份
	public static String getNowYear() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		return String.valueOf(year);
	}

	// 4.2 获取当前月份
	public static String getNowMonth() {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based (January is 0), hence the +1, so the string reads 1 to 12
		// without zero padding.
		return String.valueOf(month + 1);
	}

	public static int getNowMonthAsInt() {
		// Parses back the string from getNowMonth, giving 1 to 12.
		return Integer.parseInt(getNowMonth());
	}

	// 4.3 获取当前号数
	public static String getNowDay() {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);
		return String.valueOf(day);
	}

	// 4.4 获取当前星期
	public static String getNowDayOfWeek() {
		Calendar now = Calendar.getInstance();
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 yields 0 for
		// Sunday through 6 for Saturday.
		return String.valueOf(dayOfWeek - 1);
	}

	// ***************获取月份*****************//
	public static int getMonth(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date getDate = format.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDate);
		// Month is zero-based in Calendar, so +1 returns 1 to 12, e.g. 2017-11-27 gives 11.
		return cal.get(Calendar.MONTH) + 1;
	}

	// 获取yyyyMM
	public static String getYearMonth(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date getDate = format.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDate);
		String year = String.valueOf(cal.get(Calendar.YEAR));
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		format = new SimpleDateFormat("yyyyMM");
		// year + month is unpadded (2017-05-03 gives "20175"); parsing it with yyyyMM and
		// formatting it again pads the month, so the result is 201705.
		getDate = format.parse(year + month);
		return format.format(getDate);
	}

	/*
	 * 格式转换 按 yyyy-MM-dd 解析, 输出 yyyy-MM-dd HH:mm:ss 2017-11-27 => 2017-11-27 00:00:00
	 */
	public static String formatConvert(String date) throws ParseException {
		return formatDateTime(date, "yyyy-MM-dd");
	}

	/*
	 * 格式转换 按 yyyyMMddHHmmss 解析, 输出 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(String datetime) throws ParseException {
		return formatDateTime(datetime, "yyyyMMddHHmmss");
	}

	// 时间戳转日期格式
	public String formatLongToDate(String date) {
		// The string must be a millisecond epoch value; non-numeric input throws
		// NumberFormatException.
		long dateLong = Long.parseLong(date);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date(dateLong);
		return simpleDateFormat.format(date1);
	}

	/*
	 * 格式转换 参数1 : 日期时间字符串 参数2 : 参数1的格式 例如 yyyyMMddHHmmss 结果格式为 : yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(String dateStr, String format) throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		// The default SimpleDateFormat is lenient, so out-of-range fields such as month 13 roll
		// over instead of failing; the output always uses yyyy-MM-dd HH:mm:ss.
		Date date = simpleDateFormat.parse(dateStr);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}

	/**
	 * Parses with format, then formats with newFormat, e.g. ("20171127", "yyyyMMdd", "dd/MM/yyyy")
	 * gives 27/11/2017.
	 */
	public static String formatDateTime(String dateStr, String format, String newFormat) throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date date = simpleDateFormat.parse(dateStr);
		simpleDateFormat = new SimpleDateFormat(newFormat);
		return simpleDateFormat.format(date);
	}

	// 比较时间:比较的格式以字符串形式传进来,函数根据自身格式化yyyy-MM-dd HH:mm:ss
	public static boolean compareDate(String dateStr1, String dateStr2) throws ParseException {
		// dateStr1 >= dateStr2 return true 否则return false
		return compareFormatDate(dateStr1, dateStr2, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 格式化日期和时间,然后比较
	 * 
	 * @param dateStr1
	 *            第一个日期字符串
	 * @param dateStr2
	 *            第二个日期字符串
	 * @param formatStr
	 *            日期字符串的格式
	 * @return dateStr1 不早于 dateStr2 时返回 true, 否则返回 false
	 */
	public static boolean compareFormatDate(String dateStr1, String dateStr2, String formatStr) throws ParseException {
		// Both strings must match the same pattern; if either fails to parse, ParseException is
		// thrown before any comparison.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
		// 进行转换
		Date date1 = simpleDateFormat.parse(dateStr1);
		Date date2 = simpleDateFormat.parse(dateStr2);
		if (date1.before(date2)) {
			return false;
		} else if (date1.after(date2)) {
			return true;
		} else {
			return true;
		}
	}

	// 下月的指定号数, 时分秒置为 00:00:00
	public static String nextMonth(String date, String day) throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date target = simpleDateFormat.parse(date);
		Calendar now = Calendar.getInstance();
		now.setTime(target);
		// The month + 1 and the given day are applied leniently: December rolls into January of
		// the next year and a day past month end spills over. E.g. 2017-12-15 10:00:00 with day 5
		// gives 2018-01-05 00:00:00, and 2018-01-10 with day 31 gives 2018-03-03.
		now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, Integer.parseInt(day), 0, 0, 0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(now.getTime());
	}

	// **********************jdk1.8 LocalDate处理逻辑***********************//

	/**
	 * 当前月份的开始时间
	 */
	public static String getCurrentMonthStart() {
		// Formats now in the pattern getStartDate expects, then asks for the month start in
		// yyyy-MM-dd, e.g. any time on 2017-11-27 gives 2017-11-01.
		return getStartDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "month", "yyyy-MM-dd");
	}

	/**
	 * 上月的开始时间
	 */
	public static String getLastMonthStart() {
		Calendar c = Calendar.getInstance();
		// Calendar.add clamps the day when the earlier month is shorter (March 31 becomes February
		// 28 or 29), which does not change the month start returned.
		c.add(Calendar.MONTH, -1);
		return getStartDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()), "month", "yyyy-MM-dd");
	}

	/**
	 * 上上月的开始时间
	 */
	public static String getFrontLastMonthStart() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -2);
		return getStartDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()), "month", "yyyy-MM-dd");
	}

	/**
	 * 获取开始时间
	 */
	public static String getStartDate(String date, String type) {
		return getStartDate(date, type, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取开始时间
	 * 
	 * @param date
	 *            格式为 yyyy-MM-dd HH:mm:ss
	 * @param format
	 *            返回结果的格式
	 */
	public static String getStartDate(String date, String type, String format) {
		// An empty or null date or type is rejected before parsing; type is compared
		// case-insensitively below.
		if (isNull(date) || isNull(type)) {
			throw new RuntimeException("获取开始时间: 您所传的参数有误，请检查参数是否正确！！");
		}
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		// LocalDateTime.parse accepts only this exact layout; anything else throws
		// DateTimeParseException.
		LocalDateTime getDate = LocalDateTime.parse(date, formatter);

		LocalDate firstDate;
		if ("month".equals(type.toLowerCase())) {
			firstDate = getDate.toLocalDate().with(TemporalAdjusters.firstDayOfMonth());
		} else if ("year".equals(type.toLowerCase())) {
			firstDate = getDate.toLocalDate().with(TemporalAdjusters.firstDayOfYear());
		} else {
			// Any type other than month or year keeps the same day, so the result is that day at
			// midnight.
			firstDate = getDate.toLocalDate();
		}
		LocalDateTime result = LocalDateTime.of(firstDate, LocalTime.of(0, 0, 0));
		// E.g. 2017-11-27 15:30:00 with type month gives 2017-11-01 00:00:00 in the default
		// pattern.
		return DateTimeFormatter.ofPattern(format).format(result);
	}

	/**
	 * 下月的结束时间
	 */
	public static String getNextMonthEnd() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		// Moves one month ahead, then takes the last day of that month in yyyy-MM-dd, e.g. a call
		// in January 2016 gives 2016-02-29.
		return getEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()), "month", "yyyy-MM-dd");
	}

	/**
	 * 获取结束时间
	 */
	public static String getEndDate(String date, String type) {
		return getEndDate(date, type, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取结束时间
	 */
	public static String getEndDate(String date, String type, String format) {
		if (isNull(date) || isNull(type)) {
			throw new RuntimeException("获取最后时间: 您所传的参数有误，请检查参数是否正确！！");
		}
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		LocalDateTime getDate = LocalDateTime.parse(date, formatter);
		LocalDate lastDate;
		if ("month".equals(type.toLowerCase())) {
			lastDate = getDate.toLocalDate().with(TemporalAdjusters.lastDayOfMonth());
		} else if ("year".equals(type.toLowerCase())) {
			lastDate = getDate.toLocalDate().with(TemporalAdjusters.lastDayOfYear());
		} else {
			lastDate = getDate.toLocalDate();
		}
		// The end is the last second of the chosen day, e.g. 2016-02-10 08:00:00 with type month
		// gives 2016-02-29 23:59:59.
		LocalDateTime result = LocalDateTime.of(lastDate, LocalTime.of(23, 59, 59));
		return DateTimeFormatter.ofPattern(format).format(result);
	}

	/**
	 * 获取阶梯开始日期
	 * 
	 * @param start
	 *            阶梯起始日, MM-dd格式
	 * @param cycle
	 *            阶梯周期(月数)
	 * @param handdate
	 *            抄表单下发日期
	 * @return yyyy-MM-dd 格式的阶梯开始日期
	 */
	public static String getStairStartDate(String start, Object cycle, String handdate) throws Exception {
		if ("".equals(start) || start == null) {
			throw new Exception("您所传的阶梯开始时间不能为空!!");
		}
		// 阶梯周期
		if (cycle == null) {
			throw new Exception("您所传的阶梯周期不能为空!!");
		}
		// 下发时间不能为空
		if ("".equals(handdate) || handdate == null) {
			throw new Exception("您所传的抄表单下发时间不能为空!!");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar now = Calendar.getInstance();
		// 获取起始日月份
		String[] str = start.split("-");
		// start is split on '-' into month then day, so it must be MM-dd; a missing part throws
		// ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
		int beginMonth = Integer.parseInt(str[0]);
		// 下发日期的月份
		int nowMonth = getMonth(handdate);
		// 下发日期早于当前年份时取上一年
		if (isLastYear(handdate)) {
			// The base year is this year, or the year before when handdate falls in an earlier
			// year; the current time of day stays but is dropped by the yyyy-MM-dd output.
			now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 1);
		} else {
			now.set(Calendar.YEAR, now.get(Calendar.YEAR));
		}
		// Month and day come from start, with the month converted to Calendar's zero-based index.
		now.set(Calendar.MONTH, beginMonth - 1);
		now.set(Calendar.DAY_OF_MONTH, Integer.parseInt(str[1]));
		// 按阶梯周期的整数倍向后推移月份
		now.add(Calendar.MONTH, new BigDecimal(nowMonth - beginMonth)
				.divide(new BigDecimal(cycle.toString()), 2, BigDecimal.ROUND_HALF_DOWN).setScale(0, BigDecimal.ROUND_FLOOR)
				.multiply(new BigDecimal(cycle.toString())).intValue());
		// The shift just applied is (nowMonth - beginMonth) / cycle, rounded to two places,
		// floored, then multiplied by cycle. E.g. start 03-15 with cycle 6: month 9 gives 1, so +6
		// and 09-15; month 7 gives 0.67, floor 0, so 03-15. Month 1 with cycle 12 gives -0.17,
		// floor -1, so -12 and 03-15 of the prior year. A cycle of 0 makes divide throw
		// ArithmeticException.
		return format.format(now.getTime());
	}

	// 判断传入日期的年份是否早于当前年份
	private static boolean isLastYear(String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date getDate = format.parse(date);
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		// 设置时间
		cal.setTime(getDate);
		// 获取传进来的年份
		int year = cal.get(Calendar.YEAR);
		// Compares years only, so a date in any earlier calendar year counts, however many years
		// back.
		return year < currentYear;
	}

	// 为空返回true，否则返回false
	private static boolean isNull(String param) {
		// The empty-string check comes first, and "".equals(null) is false, so null causes no
		// exception here.
		return "".equals(param) || param == null;
	}

	/**
	 * 两个时间的时间差(毫秒)
	 */
	public static String dateDisp(Date before, Date after) {
		// The difference is in milliseconds and is negative when after is earlier than before; the
		// string shows after first, then before, then the difference.
		long time = after.getTime() - before.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(after) + "-" + dateFormat.format(before) + " 时间差:" + time;
	}

	/**
	 * 以当前时间为基准按类型(YEAR, MONTH, 其余按天)偏移
	 */
	public static String getDiffDate(String type, String number, String format) {
		Calendar calendar = Calendar.getInstance();
		// type must not be null, because toUpperCase would throw; DATE and any unrecognised type
		// both shift by days.
		switch (type.toUpperCase()) {
		case "YEAR":
			calendar.add(Calendar.YEAR, Integer.parseInt(number));
			break;
		case "MONTH":
			calendar.add(Calendar.MONTH, Integer.parseInt(number));
			break;
		case "DATE":
		default:
			calendar.add(Calendar.DATE, Integer.parseInt(number));
			break;
		}
		Date date = calendar.getTime();
		// A null format falls back to yyyy-MM-dd, e.g. ("MONTH", "-1", null) gives the date one
		// month ago.
		format = format == null ? "yyyy-MM-dd" : format;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * 按类型(年、月、日)增加日期，返回增加后的日期
	 * 
	 * @param date
	 *            格式为 yyyy-MM-dd HH:mm:ss
	 * @param type
	 *            YEAR, MONTH, DAY 或 DATE
	 * @param param
	 *            增加的数量
	 * @return yyyy-MM-dd HH:mm:ss 格式的日期
	 * @throws ParseException
	 */
	public static String getDelayDate(String date, String type, String param) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date target = format.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(target);
		// Unlike getDiffDate, an unknown type throws here instead of defaulting to days.
		switch (type.toUpperCase()) {
		case "YEAR":
			cal.add(Calendar.YEAR, Integer.parseInt(param));
			break;
		case "MONTH":
			// Calendar.add clamps to the month's last day, e.g. 2017-01-31 10:00:00 plus 1 MONTH
			// gives 2017-02-28 10:00:00.
			cal.add(Calendar.MONTH, Integer.parseInt(param));
			break;
		case "DAY":
		case "DATE":
			cal.add(Calendar.DATE, Integer.parseInt(param));
			break;
		default:
			throw new RuntimeException("不支持的日期类型！可选值(YEAR,MONTH,DATE)");
		}
		return format.format(cal.getTime());
	}

}
