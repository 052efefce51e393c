package com.norroza.carservices;

/**
 * Attribute arrays for the widgets that read styled attributes. Each array is sorted by attribute
 * id, as obtainStyledAttributes needs, so the widgets' indexes are positions in it.
 */
public final class ResourceIds {

	public static final class Styleable {
		// aapt numbers the design library's TabLayout attributes in declaration order: index 8 is tabTextAppearance.
		public static final int[] TabLayout = R.styleable.TabLayout;
		public static final int[] TextAppearance = { android.R.attr.textSize };
		public static final int[] AutoTabLayout = R.styleable.AutoTabLayout;
		// weekDayColor, weekDayTextSize, dateColor, dateTextSize, highlightColor, circleRadius, today, chosenDay
		public static final int[] CalendarCard = R.styleable.CalendarCard;
	}
}
