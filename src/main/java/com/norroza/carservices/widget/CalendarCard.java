/*
 * Draws a date picker strip: a row of weekday labels over three rows holding the 15 days that
 * start at the date in today, with the selected day number circled. onDraw sizes the cells from
 * the view width and circle radius, draws each cell and records the day strings shown in each row.
 * onTouchEvent turns a short tap into a point, and handleDateClick finds its cell in those
 * records, stores selectedDay, redraws and calls the listener. getSelectedDate turns the selected
 * day number back into a yyyy-MM-dd date.
 */
package com.norroza.carservices.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.norroza.carservices.R;
import com.norroza.carservices.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarCard extends View {

	/**
	 * 点击日期的回调接口
	 */
	public interface DateClickListener {
		public void onDateClick();
	}

	/**
	 * One label per column; onDraw gives the dates under indexes 5 and 6 highlightColor.
	 */
	private String[] weekDayNames = new String[] { "一", "二", "三", "四", "五", "六", "日" };

	// 每一个日期格子的总宽度
	private int cellWidth;
	// 每一个日期格子的高度值
	private int rowHeight;
	// 周几颜色
	private int weekDayColor;
	// 周几的字体大小
	private int weekDayTextSize;
	// 普通日期颜色
	private int dateColor;
	// 普通日期的大小
	private int dateTextSize;
	// 节假日、高亮日期和选择日期的背景颜色
	private int highlightColor;
	// 选中日期的圆圈半径
	private int circleRadius;
	private DisplayMetrics displayMetrics;
	private Paint weekDayPaint;
	private Paint datePaint;
	// 高亮日期画笔
	private Paint highlightPaint;
	// 控件的当前日期
	private String today;
	// 选择日期的数字
	private String selectedDay;
	// 当前选择日期
	private String chosenDay;

	// 日期点击回调接口对象
	private DateClickListener dateClickListener;

	// 各行格子中显示的日期数字
	private List<String> firstRowDays = new ArrayList<>();
	private List<String> secondRowDays = new ArrayList<>();
	private List<String> thirdRowDays = new ArrayList<>();

	// 用于确定用户单击格子的范围
	private int touchDownX = 0;
	private int touchDownY = 0;

	public CalendarCard(Context context) {
		this(context, null);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only attributes set in the layout or style are visited, so an absent one leaves its
		// field at 0, or null for today and chosenDay; the defaults passed to the getters do not
		// fill them.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CalendarCard, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.CalendarCard_weekDayColor:
				weekDayColor = a.getColor(attr, Color.BLACK);
				break;
			case R.styleable.CalendarCard_weekDayTextSize:
				weekDayTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				break;
			case R.styleable.CalendarCard_dateColor:
				dateColor = a.getColor(attr, Color.BLACK);
				break;
			case R.styleable.CalendarCard_dateTextSize:
				dateTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				break;
			case R.styleable.CalendarCard_highlightColor:
				highlightColor = a.getColor(attr, Color.RED);
				break;
			case R.styleable.CalendarCard_circleRadius:
				circleRadius = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
				break;
			case R.styleable.CalendarCard_today:
				today = a.getString(attr);
				break;
			case R.styleable.CalendarCard_chosenDay:
				chosenDay = a.getString(attr);
				break;
			default:
				break;
			}
		}
		a.recycle();
		displayMetrics = getResources().getDisplayMetrics();
		weekDayPaint = new Paint();
		datePaint = new Paint();
		highlightPaint = new Paint();
	}

	/**
	 * rowHeight equals the circle diameter, e.g. circleRadius 45 px gives 90 px rows; cellWidth
	 * drops the remainder, e.g. 1000 / 7 = 142.
	 */
	private void updateCellSize() {
		// 得到周几提示文字的格子宽度
		cellWidth = getWidth() / 7;
		// 计算每一个格子的高度
		rowHeight = 2 * circleRadius * 4 / 4;
	}

	/**
	 * row is the grid row, where 0 is the weekday header, and column is the column. The lists filled
	 * by onDraw must exist before a tap arrives.
	 */
	private void handleDateClick(int x, int y) {
		// Row 0 is the weekday header, so with rowHeight 90 a tap at y 200 lands in row 2; row 0
		// and rows past 3 are ignored below.
		int row = y / rowHeight;
		// A width not divisible by 7 leaves a few pixels right of the last column; they count to it.
		int column = Math.min(x / cellWidth, 6);
		switch (row) {
		case 1:
			// 判断是否是空字符串，不是则将选中日期修改为点击了的那一日
			if (!firstRowDays.get(column).equals("")) {
				selectedDay = firstRowDays.get(column);
				// The callback carries no data, and taps do not change chosenDay, so a listener
				// learns the tapped date only through getSelectedDate.
				invalidate();
				if (dateClickListener != null) {
					dateClickListener.onDateClick();
				}
			}
			break;
		case 2:
			// Row 2 always has seven entries, so any column holds a day.
			selectedDay = secondRowDays.get(column);
			invalidate();
			if (dateClickListener != null) {
				dateClickListener.onDateClick();
			}
			break;
		case 3:
			// Row 3 holds only week entries, e.g. three when today sits in column 2, so taps right
			// of them do nothing.
			if (column < thirdRowDays.size()) {
				selectedDay = thirdRowDays.get(column);
				invalidate();
				if (dateClickListener != null) {
					dateClickListener.onDateClick();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Here row is the grid row and column is the column. The circle is centred in that cell.
	 */
	private void drawHighlight(int row, int column, Canvas canvas) {
		highlightPaint.setColor(highlightColor);
		// Example: cellWidth 142, rowHeight 90, row 2, column 3 gives a centre at (497, 225).
		canvas.drawCircle((float) (cellWidth * column + cellWidth * 0.5), (float) (rowHeight * row + rowHeight * 0.5), circleRadius, highlightPaint);
	}

	public String getChosenDay() {
		return chosenDay;
	}

	/**
	 * Turns the selected day of month into a full date. A day smaller than today's is taken as
	 * next month: today 30 in a 31-day month with day 2 selected gives 2 + 31 - 30 = 3 days ahead.
	 * The offset is added to the current system time. selectedDay must hold a number here.
	 */
	public String getSelectedDate() {
		// today must be set and parse as yyyy-MM-dd; DateUtils returns its day of month as text.
		int sysDay = Integer.parseInt(DateUtils.getDayOfMonth(today, new SimpleDateFormat("yyyy-MM-dd")));
		int selDay = Integer.parseInt(selectedDay);
		if (sysDay > selDay) {
			selDay = selDay + DateUtils.getMonthMaxDay(today, new SimpleDateFormat("yyyy-MM-dd"));
		}
		int day = selDay - sysDay;
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime() + day * 24 * 60 * 60 * 1000);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cell sizes are refreshed from the current width on each draw, and taps use the values of
		// the last draw.
		updateCellSize();

		weekDayPaint.setStyle(Paint.Style.FILL);
		weekDayPaint.setAntiAlias(true);
		weekDayPaint.setTextSize(weekDayTextSize);
		weekDayPaint.setColor(weekDayColor);

		datePaint.setStyle(Paint.Style.FILL);
		datePaint.setAntiAlias(true);
		datePaint.setTextSize(dateTextSize);
		datePaint.setColor(dateColor);

		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// 根据控件当前日期得到起始日、星期和当月总天数
		List<Integer> days = DateUtils.getDayNumbers(today, simpleDateFormat);
		// 获取控件当前日期对应的星期
		int week = days.get(1);
		// 当月的总天数
		int totalDays = days.get(2);
		// 产生三行，每一行日期的起始日
		int day1 = days.get(0);
		// Row 2 starts the day after row 1 ends. Example: today 10 with week 3 gives row 1 with 10
		// to 14 in columns 2 to 6, row 2 from 15 to 21 and row 3 from 22.
		int day2 = days.get(0) + 7 - week + 1;
		int day3 = days.get(0) + 7 - week + 1 + 7;

		// 8 - (8 - week) is just week, so row 3 fills its first week columns and every draw shows
		// (8 - week) + 7 + week = 15 days.
		int thirdRowLeft = 8 - (7 - week + 1);

		// Rebuilt each draw so handleDateClick maps taps to the dates just drawn; row 1 gets an
		// empty string for each cell before today.
		firstRowDays.clear();
		secondRowDays.clear();
		thirdRowDays.clear();

		// The selection is kept for later draws; only this draw's copy is emptied once it is shown.
		String highlightDay = selectedDay;

		// Each pass draws one column top to bottom: the header label, then the row 1, 2 and 3
		// cells. selectedDay must be non-null by the first draw, because the matches call equals
		// on it.
		for (int i = 0; i < weekDayNames.length; i++) {
			String day = weekDayNames[i];
			int dw = (int) weekDayPaint.measureText(day);
			int x = cellWidth * i + ((cellWidth - dw) / 2);
			int y = (int) (rowHeight * 0 + ((rowHeight / 2) - ((weekDayPaint.ascent() + weekDayPaint.descent()) / 2)));
			canvas.drawText(day, x, y, weekDayPaint);

			// The colour is not set back inside the loop, so in columns 5 and 6 every date drawn
			// with datePaint uses highlightColor; the next draw resets it to dateColor above.
			if (i == 5 || i == 6) {
				datePaint.setColor(highlightColor);
			}

			if (i + 1 >= week) {

				// Wraps past month end using the length of today's month, e.g. 32 with 31 days
				// becomes 1.
				if (day1 > totalDays) {
					day1 = day1 % totalDays;
				}

				String firstRow = String.valueOf(day1);
				int firstRowX = cellWidth * i + (cellWidth - (int) datePaint.measureText(firstRow)) / 2;
				// Half a row down, minus half of ascent plus descent, centres the glyphs
				// vertically in row 1.
				int firstRowY = (int) (rowHeight * 1 + ((rowHeight / 2) - ((datePaint.ascent() + datePaint.descent()) / 2)));
				if (!highlightDay.equals("") && highlightDay.equals(firstRow)) {
					highlightPaint.setColor(highlightColor);
					highlightPaint.setAntiAlias(true);
					highlightPaint.setStyle(Paint.Style.FILL);
					drawHighlight(1, i, canvas);
					highlightPaint.setColor(Color.WHITE);
					highlightPaint.setTextSize(dateTextSize);
					canvas.drawText(firstRow, firstRowX, firstRowY, highlightPaint);
					// Only the first cell matching the selection is highlighted in a draw.
					highlightDay = "";
				} else {
					canvas.drawText(firstRow, firstRowX, firstRowY, datePaint);
				}
				// 将当前日期的字符串储存到对应的列表
				firstRowDays.add(firstRow);
				// 每画完一个数字，起始日期就加1
				day1 = day1 + 1;
			} else {
				firstRowDays.add("");
			}

			if (day2 > totalDays) {
				day2 = day2 % totalDays;
			}
			String secondRow = String.valueOf(day2);
			int secondRowX = cellWidth * i + (cellWidth - (int) datePaint.measureText(secondRow)) / 2;
			int secondRowY = (int) (rowHeight * 2 + ((rowHeight / 2) - ((datePaint.ascent() + datePaint.descent()) / 2)));

			if (!highlightDay.equals("") && highlightDay.equals(secondRow)) {
				highlightPaint.setColor(highlightColor);
				highlightPaint.setStyle(Paint.Style.FILL);
				drawHighlight(2, i, canvas);
				highlightPaint.setColor(Color.WHITE);
				highlightPaint.setAntiAlias(true);
				highlightPaint.setTextSize(dateTextSize);
				canvas.drawText(secondRow, secondRowX, secondRowY, highlightPaint);
				highlightDay = "";
			} else {
				canvas.drawText(secondRow, secondRowX, secondRowY, datePaint);
			}

			secondRowDays.add(secondRow);
			// 每画完一个数字，起始日期就加1
			day2 = day2 + 1;
			if (thirdRowLeft > 0) {

				if (day3 > totalDays) {
					day3 = day3 % totalDays;
				}

				String thirdRow = String.valueOf(day3);
				int thirdRowX = cellWidth * i + (cellWidth - (int) datePaint.measureText(thirdRow)) / 2;
				int thirdRowY = (int) (rowHeight * 3 + ((rowHeight / 2) - ((datePaint.ascent() + datePaint.descent()) / 2)));

				if (!highlightDay.equals("") && highlightDay.equals(thirdRow)) {
					highlightPaint.setColor(highlightColor);
					highlightPaint.setAntiAlias(true);

					highlightPaint.setStyle(Paint.Style.FILL);
					drawHighlight(3, i, canvas);
					highlightPaint.setColor(Color.WHITE);
					highlightPaint.setTextSize(dateTextSize);
					canvas.drawText(thirdRow, thirdRowX, thirdRowY, highlightPaint);
					highlightDay = "";
				} else {
					canvas.drawText(thirdRow, thirdRowX, thirdRowY, datePaint);
				}

				thirdRowDays.add(thirdRow);
				// 每画完一个数字，起始日期就加1
				day3 = day3 + 1;
				// 剩余日期减1
				thirdRowLeft = thirdRowLeft - 1;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getX();
			touchDownY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int touchUpX = (int) event.getX();
			int touchUpY = (int) event.getY();
			// A tap counts only if the finger moved less than 10 px on each axis; the midpoint of
			// down and up picks the cell.
			if (Math.abs(touchUpX - touchDownX) < 10 && Math.abs(touchUpY - touchDownY) < 10) {
				performClick();
				handleDateClick((touchUpX + touchDownX) / 2, (touchUpY + touchDownY) / 2);
			}
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view after
		// ACTION_DOWN.
		return true;
	}

	@Override
	public boolean performClick() {
		// Called on each accepted tap so click listeners and accessibility see it.
		return super.performClick();
	}

	/**
	 * 点击日期的回调接口的设置方法
	 *
	 * @param dateClick
	 */
	public void setDateClick(DateClickListener dateClick) {
		dateClickListener = dateClick;
	}

	/**
	 * 更新日历控件的日期
	 *
	 * @param today
	 */
	public void setToday(String today) {
		// No redraw is requested; the next onDraw builds the grid from the new date.
		this.today = today;
	}

	public void setChosenDay(String chooseday) {
		this.chosenDay = chooseday;
		// selectedDay takes chooseday's day of month, so that number is circled at the next draw;
		// chooseday must parse as yyyy-MM-dd.
		this.selectedDay = DateUtils.getDayOfMonth(chooseday, new SimpleDateFormat("yyyy-MM-dd"));
	}
}
