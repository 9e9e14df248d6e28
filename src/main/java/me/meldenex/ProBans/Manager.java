package me.meldenex.ProBans;

import java.util.Arrays;

public class Manager {

	public static String getFinalArgs(String[] args, int start) {
		return String.join(" ", Arrays.copyOfRange(args, start, args.length));
	}

	// Milliseconds in the given length of the unit; 0 for an unknown unit. Months are 30 days, years 365.
	public static long getTime(int length, String unit) {
		switch (unit.toLowerCase()) {
		case "sec": case "second": case "seconds": return length * 1000L;
		case "min": case "minute": case "minutes": return length * 60000L;
		case "h": case "hour": case "hours": return length * 3600000L;
		case "d": case "day": case "days": return length * 86400000L;
		case "w": case "week": case "weeks": return length * 604800000L;
		case "m": case "month": case "months": return length * 2592000000L;
		case "y": case "year": case "years": return length * 31536000000L;
		default: return 0;
		}
	}

	// The time left until end, such as "1d 2h 30m 5s"; seconds are rounded up and zero parts left out.
	public static String getRemainingTime(long end) {
		long seconds = (end - System.currentTimeMillis() + 999) / 1000;
		long[] lengths = {86400, 3600, 60, 1};
		String[] units = {"d", "h", "m", "s"};
		String time = "";
		for (int i = 0; i < lengths.length; i++) {
			if (seconds >= lengths[i]) time += seconds / lengths[i] + units[i] + " ";
			seconds %= lengths[i];
		}
		return time.trim();
	}
}
