/*
 * Draws a vertical strip of letters, optionally topped by a search icon, and turns touches on it
 * into letter choices for a LetterChangeListener. init loads the background, whose padding sets
 * the inset rows that onDraw and onTouchEvent both lay out. Between touch events, pressed and
 * lastLetter carry state: pressed shows the background and lets move events select, and lastLetter
 * makes the listener fire only when the letter changes.
 */
package com.alvatix.movie.thirdparty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alvatix.movie.R;

public class AlphabetIndexerBar extends View {

	/**
	 * When true and the icon drawable is loaded, onDraw gives the first row to the icon instead of
	 * a letter.
	 */
	private boolean searchIconEnabled = true;
	private Drawable backgroundDrawable, searchIcon;
	private Paint paint = null;
	private float textSize = 12;
	private boolean pressed = false;
	private LetterChangeListener listener = null;
	private String lastLetter = null;

	/**
	 * The background drawable's padding, used as the inset for drawing letters and for hit-testing
	 * touches.
	 */
	private Rect padding;

	public AlphabetIndexerBar(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AlphabetIndexerBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlphabetIndexerBar(final Context context) {
		super(context);
		init();
	}

	private void init() {
		// Padding is only created together with the background, so after init both are non-null.
		if (this.backgroundDrawable == null) {
			this.backgroundDrawable = getResources().getDrawable(
					R.drawable.alphabet_indexer_bkg);
			this.padding = new Rect();
			this.backgroundDrawable.getPadding(this.padding);
		}
		if (this.searchIcon == null) {
			this.searchIcon = getResources().getDrawable(
					R.drawable.alphabet_indexer_searchicon);
		}

		// Keeps the letter size at 12 density-independent pixels, for example 24 px on a density-2
		// screen.
		this.textSize = getResources().getDisplayMetrics().density * 12;
		this.paint = new Paint();
	}

	public final void setOnLetterSelectedListener(LetterChangeListener l) {
		this.listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.TRANSPARENT);
		int width = getWidth();
		Rect contentRect = new Rect(0, 0, getWidth(), getHeight());

		// background
		if (pressed) {
			this.backgroundDrawable.setBounds(contentRect);
			this.backgroundDrawable.draw(canvas);
		} else {
			canvas.drawRect(contentRect, paint);
		}

		// letters
		String letters = getLetters();
		float letterHeight;
		// The padded height is split into one equal row per letter plus one for the icon, for
		// example 540 px over 26 letters plus icon gives 20 px rows.
		float top = getHeight() - padding.top - padding.bottom;
		if (this.searchIcon != null && this.searchIconEnabled) {
			letterHeight = top / (letters.length() + 1);
		} else {
			letterHeight = top / letters.length();
		}
		float y = padding.top;

		if (this.searchIcon != null && this.searchIconEnabled) {
			int x = (width - this.searchIcon.getIntrinsicWidth()) / 2;
			int iconYOffset = ((int) letterHeight - this.searchIcon
					.getIntrinsicHeight()) / 2;
			contentRect.left = x;
			contentRect.top = (int) y + iconYOffset;
			contentRect.right = contentRect.left
					+ this.searchIcon.getIntrinsicWidth();
			contentRect.bottom = contentRect.top
					+ this.searchIcon.getIntrinsicHeight();
			this.searchIcon.setBounds(contentRect);
			this.searchIcon.draw(canvas);

			y += letterHeight;
		}

		paint.setColor(0x77000000);
		paint.setTextSize(this.textSize);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(true);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// The ascent is negative, so this offset puts the baseline about half a glyph below the
		// row centre, for example (20 + 9) / 2 = 14 px below the row top.
		int yOffset = ((int) letterHeight - (int) fm.ascent) / 2;

		for (int i = 0; i < letters.length(); i++) {
			String letter = Character.valueOf(letters.charAt(i)).toString();
			float xOffset = (width - paint.measureText(letter)) / 2;
			canvas.drawText(letter, xOffset, y + yOffset, paint);
			y += letterHeight;
		}
	}

	/**
	 * Chooses the short dotted list when the default display is wider than tall, and also when no
	 * WindowManager is available.
	 */
	private String getLetters() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		boolean isLandscape = true;
		if (wm != null) {
			Display d = wm.getDefaultDisplay();
			isLandscape = d.getWidth() > d.getHeight();
		}
		String letters;
		if (isLandscape) {
			letters = "A●D●G●I●L●O●R●T●W●Z";
		} else {
			letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		}
		return letters;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Width always comes from the background's intrinsic width; height takes the spec's size
		// whatever its mode.
		int width = this.backgroundDrawable.getIntrinsicWidth();
		this.setMeasuredDimension(width, height);
	}

	private Rect getContentBounds() {
		return new Rect(this.padding.left, this.padding.top, getWidth()
				- this.padding.right, getHeight() - padding.bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect contentRect = this.getContentBounds();
		int x = (int) event.getX();
		int y = (int) event.getY();

		boolean handled;

		// A touch that leaves the padded area ends the press and clears lastLetter, so coming back
		// in reports the letter again.
		if (!contentRect.contains(x, y)) {
			handled = false;
			if (this.pressed) {
				this.pressed = false;
				this.lastLetter = null;
				this.invalidate();
			}
		} else {
			boolean action = false;

			// Only DOWN starts a press, MOVE selects only while a press is active, and UP ends the
			// press without selecting.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.pressed = true;
				this.invalidate();
				handled = true;
				action = true;
			} else if (MotionEvent.ACTION_MOVE == event.getAction()
					&& pressed) {
				handled = true;
				action = true;
			} else if (MotionEvent.ACTION_UP == event.getAction() && pressed) {
				this.pressed = false;
				this.lastLetter = null;
				this.invalidate();
				handled = true;
			} else {
				handled = false;
			}

			if (action) {
				int index = -1;
				if (getContentBounds().contains(x, y)) {
					String letters = this.getLetters();
					// Rows are counted with the extra icon slot, matching the layout onDraw uses
					// with the icon shown.
					float letterHeight = (float) (getHeight() - padding.top - padding.bottom)
							/ (letters.length() + 1);
					int top = y - padding.top;
					if (top >= 0) {
						// Touches below the last row clamp to index = length, which maps to "Z".
						if (top >= letterHeight * letters.length()) {
							index = letters.length();
						} else {
							index = (int) (top / letterHeight);
						}
					}
				}

				if (index != -1) {
					String letters = getLetters();
					String letter;

					// Row 0 is the icon row, reported as a single space, and row n maps to
					// charAt(n - 1); in landscape, index 2 finds a dot after 'A' and reports "B".
					if (index <= 0) {
						letter = " ";
					} else if (index >= letters.length()) {
						letter = "Z";
					} else {
						char c = letters.charAt(index - 1);
						// a dot stands for the letter after the one before it
						if (c == '●') {
							c = letters.charAt(index - 2);
							letter = String.valueOf((char) (c + 1));
						} else {
							letter = String.valueOf(c);
						}
					}

					// The check against lastLetter stops repeated calls while the finger stays
					// within one row.
					if (letter != null && !letter.equals(this.lastLetter)) {
						this.lastLetter = letter;
						if (this.listener != null) {
							listener.onLetterChanged(letter);
						}
					}
				}
			}
		}
		return handled;
	}
}
