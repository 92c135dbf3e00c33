package Handlers;

/**
 * Steps of the time menu: the unit letter after "+1" or "-1" is a second, minute, hour or day.
 */
public class staticHandlers {
	/**
	 * For example, addSecs("h", 59) gives 3659. remSecs can take the total below zero.
	 */
	public static int addSecs(String unit, int secs) {
		return secs + unitSecs(unit);
	}
	
	public static int remSecs(String unit, int secs) {
		return secs - unitSecs(unit);
	}
	
	// Any other text, such as the name of the clock item, is no step.
	private static int unitSecs(String unit) {
		switch (unit) {
			case "s":
				return 1;
			case "m":
				return 60;
			case "h":
				return 3600;
			case "d":
				return 86400;
			default:
				return 0;
		}
	}
}
