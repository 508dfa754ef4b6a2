/*
 * Checks DateTools against java.time results. The current-date getters are compared with a
 * LocalDate captured once, and fixed inputs cover parsing, reformatting, comparison, period
 * bounds, stair-cycle starts, offsets and the refusal of bad arguments.
 */
package com.af.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.junit.jupiter.api.Test;

public class DateToolsTest {

	/**
	 * Read once when the class loads, so a run that crosses midnight can disagree with the date
	 * DateTools reads.
	 */
	private static final LocalDate today = LocalDate.now();

	@Test
	public void currentDateParts() {
		assertTrue(DateTools.getNow2().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals(today.toString(), DateTools.getNow("yyyy-MM-dd"));
		assertEquals(String.valueOf(today.getYear()), DateTools.getNowYear());
		assertEquals(String.valueOf(today.getMonthValue()), DateTools.getNowMonth());
		assertEquals(today.getMonthValue(), DateTools.getNowMonthAsInt());
		assertEquals(String.valueOf(today.getDayOfMonth()), DateTools.getNowDay());
		// 周日为 0, 周一为 1
		assertEquals(String.valueOf(today.getDayOfWeek().getValue() % 7), DateTools.getNowDayOfWeek());
	}

	@Test
	public void monthAndYearMonthOfADate() throws Exception {
		assertEquals(3, DateTools.getMonth("2024-03-15"));
		// The month is zero-padded in the year-month form, so March 2024 gives "202403".
		assertEquals("202403", DateTools.getYearMonth("2024-03-15"));
	}

	@Test
	public void formatConversion() throws Exception {
		// A date-only input gains a midnight time part.
		assertEquals("2017-11-27 00:00:00", DateTools.formatConvert("2017-11-27"));
		assertEquals("2017-11-27 08:30:05", DateTools.formatDateTime("20171127083005"));
		// When the source pattern has no time fields, the output time defaults to 00:00:00.
		assertEquals("2017-11-27 00:00:00", DateTools.formatDateTime("27/11/2017", "dd/MM/yyyy"));
		assertEquals("20171127", DateTools.formatDateTime("2017-11-27 08:30:05", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd"));
		// Built with the system default zone, because the epoch-millisecond conversion depends on
		// the JVM's zone.
		String expected = LocalDateTime.ofInstant(Instant.ofEpochMilli(1511771405000L), ZoneId.systemDefault())
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		assertEquals(expected, new DateTools().formatLongToDate("1511771405000"));
	}

	@Test
	public void comparison() throws Exception {
		assertTrue(DateTools.compareDate("2024-01-02 00:00:00", "2024-01-01 23:59:59"));
		assertFalse(DateTools.compareDate("2024-01-01 23:59:59", "2024-01-02 00:00:00"));
		// Equal times compare as true, so compareDate means "later than or equal to".
		assertTrue(DateTools.compareDate("2024-01-01 12:00:00", "2024-01-01 12:00:00"));
		assertFalse(DateTools.compareFormatDate("2024-01", "2024-02", "yyyy-MM"));
	}

	@Test
	public void nextMonthAcrossYearEnd() throws Exception {
		// The result moves to the following month, takes its day from the second argument and
		// resets the time to midnight; December 2024 rolls over into January 2025.
		assertEquals("2025-01-05 00:00:00", DateTools.nextMonth("2024-12-15 10:20:30", "5"));
	}

	@Test
	public void startAndEndOfPeriod() {
		String date = "2024-02-15 10:20:30";
		assertEquals("2024-02-15 00:00:00", DateTools.getStartDate(date, "day"));
		// Period keywords are matched regardless of case, as "MONTH" and "day" both work.
		assertEquals("2024-02-01 00:00:00", DateTools.getStartDate(date, "MONTH"));
		assertEquals("2024-01-01", DateTools.getStartDate(date, "year", "yyyy-MM-dd"));
		assertEquals("2024-02-15 23:59:59", DateTools.getEndDate(date, "day"));
		// 2024 is a leap year, so February ends on the 29th.
		assertEquals("2024-02-29 23:59:59", DateTools.getEndDate(date, "month"));
		assertEquals("2024-12-31", DateTools.getEndDate(date, "year", "yyyy-MM-dd"));

		// These expectations are all derived from the first day of the current month.
		LocalDate first = today.withDayOfMonth(1);
		assertEquals(first.toString(), DateTools.getCurrentMonthStart());
		assertEquals(first.minusMonths(1).toString(), DateTools.getLastMonthStart());
		assertEquals(first.minusMonths(2).toString(), DateTools.getFrontLastMonthStart());
		assertEquals(first.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth()).toString(),
				DateTools.getNextMonthEnd());
	}

	@Test
	public void stairStartDate() throws Exception {
		// Dates use the current year and the year before it, not fixed years. The second case
		// passes the cycle length as the string "2" to the other overload.
		int year = today.getYear();
		// 3月15日起, 2个月一周期: 8月下发属于7月15日开始的周期
		assertEquals(year + "-07-15", DateTools.getStairStartDate("03-15", 2, year + "-08-20"));
		// 下发日期在去年时取去年
		assertEquals((year - 1) + "-07-15", DateTools.getStairStartDate("03-15", "2", (year - 1) + "-08-20"));
		// 下发月份早于起始月份: 10月起, 3个月一周期, 2月下发属于1月1日开始的周期
		assertEquals(year + "-01-01", DateTools.getStairStartDate("10-01", 3, year + "-02-10"));
	}

	@Test
	public void timeDifference() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = DateTools.dateDisp(format.parse("2024-01-01 00:00:00"), format.parse("2024-01-01 00:01:30"));
		// Ninety seconds gives 90000 ms, printed after the later date and then the earlier one.
		assertEquals("2024-01-01 00:01:30-2024-01-01 00:00:00 时间差:90000", result);
	}

	@Test
	public void offsets() throws Exception {
		// A null format yields the yyyy-MM-dd form.
		assertEquals(today.plusYears(1).toString(), DateTools.getDiffDate("year", "1", null));
		assertEquals(today.minusMonths(1).toString().substring(0, 7), DateTools.getDiffDate("MONTH", "-1", "yyyy-MM"));
		// An unknown unit such as "other" falls back to days.
		assertEquals(today.plusDays(10).toString(), DateTools.getDiffDate("other", "10", "yyyy-MM-dd"));

		assertEquals("2025-01-31 10:00:00", DateTools.getDelayDate("2024-01-31 10:00:00", "YEAR", "1"));
		// Adding one month to January 31 clamps to February 29 in 2024, while adding a year keeps
		// the 31st.
		assertEquals("2024-02-29 10:00:00", DateTools.getDelayDate("2024-01-31 10:00:00", "month", "1"));
		assertEquals("2024-02-01 10:00:00", DateTools.getDelayDate("2024-01-31 10:00:00", "DAY", "1"));
	}

	@Test
	public void wrongArgumentsAreRefused() {
		// An empty or null date or unit is refused with an unchecked exception.
		assertThrows(RuntimeException.class, () -> DateTools.getStartDate("", "month"));
		assertThrows(RuntimeException.class, () -> DateTools.getStartDate("2024-02-15 10:20:30", null));
		assertThrows(RuntimeException.class, () -> DateTools.getEndDate(null, "month"));
		assertThrows(RuntimeException.class, () -> DateTools.getEndDate("2024-02-15 10:20:30", ""));

		assertThrows(Exception.class, () -> DateTools.getStairStartDate("", 2, "2024-08-20"));
		assertThrows(Exception.class, () -> DateTools.getStairStartDate("03-15", null, "2024-08-20"));
		assertThrows(Exception.class, () -> DateTools.getStairStartDate("03-15", 2, null));

		// Unlike getDiffDate, getDelayDate throws on an unsupported unit instead of falling back
		// to days.
		assertThrows(RuntimeException.class, () -> DateTools.getDelayDate("2024-01-31 10:00:00", "WEEK", "1"));
	}

}
