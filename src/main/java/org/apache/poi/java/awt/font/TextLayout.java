/*
 * Builds an Android StaticLayout from an AttributedCharacterIterator so the text can be measured
 * and drawn on the canvas held by the Graphics2D wrapper. The constructor copies the characters.
 * For each of size, foreground, underline and weight, it splits the text into runs with
 * getRangeValues. When one run covers the text, the value goes on the TextPaint; otherwise each
 * run gets a span on the SpannableString. The styled text and paint are kept so getJustifiedLayout
 * can rebuild the layout at a new width, which also clears the advance that getAdvance caches.
 */
package org.apache.poi.java.awt.font;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.poi.java.awt.Color;
import org.apache.poi.java.awt.Graphics2D;
import org.apache.poi.java.awt.Rectangle;
import org.apache.poi.java.awt.geom.Rectangle2D;

public class TextLayout {
	/**
	 * -1 marks the advance as not yet computed; getAdvance fills it and a rebuild in
	 * getJustifiedLayout resets it.
	 */
	private float advance = -1;
	private CharSequence text;
	private TextPaint paint;
	private StaticLayout andTextLayout;

	public TextLayout(AttributedCharacterIterator aci, FontRenderContext frc) {
		// A width of 1 makes the layout wrap very narrowly until getJustifiedLayout rebuilds it at
		// a real width.
		this(aci, frc, 1);
	}

	public TextLayout(AttributedCharacterIterator aci, FontRenderContext frc, int width) {

		StringBuilder sb = new StringBuilder();

		char current = aci.first();
		while (current != AttributedCharacterIterator.DONE) {
			sb.append(current);
			current = aci.next();
		}
		String txt = sb.toString();
		SpannableString ss = new SpannableString(txt);

		TextPaint paint = new TextPaint();
		
		List<RangeValue<Float>> sizeValues = getRangeValues(aci, TextAttribute.SIZE, Float.class);
		if ( sizeValues.size() == 1 ) {
			// apply the size globally
			Float sizeValue = sizeValues.get(0).value;
			if (sizeValue != null) {
				paint.setTextSize(sizeValue);
			}
		} else if (sizeValues.size() > 1) {
			// apply relative font size
			Float maxFontSize = Float.MIN_VALUE; 
			Float minFontSize = Float.MAX_VALUE;
			for (RangeValue<Float> r : sizeValues) {
				if (r.value != null) {
					if (r.value >= maxFontSize) {
						maxFontSize = r.value;
					} 
					if (r.value <= minFontSize){
						minFontSize = r.value;
					}
				}
			}
			
			paint.setTextSize(minFontSize);
			// When every run has the same size the paint size already covers them, so no spans are
			// added.
			if (!Objects.equals(maxFontSize, minFontSize)) {
				for (RangeValue<Float> r : sizeValues) {
					if (r.value != null) {
						RelativeSizeSpan relSizeSpan = new RelativeSizeSpan(r.value/minFontSize);
						ss.setSpan(relSizeSpan, r.startIndex, r.endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		List<RangeValue<Color>> foregroundValues = getRangeValues(aci, TextAttribute.FOREGROUND, Color.class);
		// Exactly one run means the attribute is uniform over the text, so it is set on the paint;
		// a null value leaves the paint default.
		if (foregroundValues.size() == 1) {
			Color foregroundValue = foregroundValues.get(0).value;
			if (foregroundValue != null) {
				paint.setColor(foregroundValue.getRGB());
			}
		} else if (foregroundValues.size() > 1) {
			for (RangeValue<Color> r : foregroundValues) {
				if (r.value != null) {
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(r.value.getRGB());
					ss.setSpan(colorSpan, r.startIndex, r.endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		List<RangeValue<Integer>> underlineValues = getRangeValues(aci, TextAttribute.UNDERLINE, Integer.class);
		if (underlineValues.size() == 1) {
			Integer underlineValue = underlineValues.get(0).value;
			// Only UNDERLINE_ON turns underlining on; other integer values are ignored.
			if (Objects.equals(underlineValue, TextAttribute.UNDERLINE_ON)) {
				paint.setUnderlineText(true);
			}
		} else if (underlineValues.size() > 1) {
			for (RangeValue<Integer> r : underlineValues) {
				if (Objects.equals(r.value, TextAttribute.UNDERLINE_ON)) {
					UnderlineSpan underlineSpan = new UnderlineSpan();
					ss.setSpan(underlineSpan, r.startIndex, r.endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		List<RangeValue<Float>> weightValues = getRangeValues(aci, TextAttribute.WEIGHT, Float.class);
		if (weightValues.size() == 1) {
			Float value = weightValues.get(0).value;
			if (value != null) {
				// Any weight at or above WEIGHT_BOLD maps to the bold default typeface; lighter
				// weights keep the paint's typeface.
				if (value >= TextAttribute.WEIGHT_BOLD) {
					paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				}
			}
		} else if (weightValues.size() > 1) {
			for (RangeValue<Float> r : weightValues) {
				Float value = r.value;
				if (value != null) {
					if (value >= TextAttribute.WEIGHT_BOLD) {
						StyleSpan span = new StyleSpan(Typeface.BOLD);
						ss.setSpan(span, r.startIndex, r.endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		
		text = ss;
		this.paint = paint;

		// Spacing multiplier 1, extra spacing 0 and includePad false give plain font line spacing
		// with no extra top or bottom padding.
		this.andTextLayout = new StaticLayout(text, this.paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
	}

	/**
	 * Moves the iterator from run limit to run limit until the end index, so the ranges are
	 * contiguous, half-open and cover the text. The do-while adds one range even for empty text.
	 * It leaves the iterator at the start of the last run.
	 */
	private <T> List<RangeValue<T>> getRangeValues(AttributedCharacterIterator aci, TextAttribute attr, Class<T> clz) {
		List<RangeValue<T>> r = new ArrayList<>();
		final int endIndex = aci.getEndIndex();
		int currIndex = aci.getBeginIndex();
		do {
			aci.setIndex(currIndex);
			int runLimit = aci.getRunLimit(attr);
			r.add(new RangeValue<T>(currIndex, runLimit, getAttribute(aci, attr, clz)));
			currIndex = runLimit;
		} while (currIndex < endIndex);

		return r;
	}

	/**
	 * Reads the attribute at the iterator's current index and returns null when it is absent or
	 * not of the requested type, so a wrong-typed value counts as no value.
	 */
	private <T> T getAttribute(AttributedCharacterIterator aci, TextAttribute attr, Class<T> clz) {
		Object obj = aci.getAttribute(attr);
		if (obj != null) {
			if (!clz.isAssignableFrom(obj.getClass())) {
				obj = null;
			}
		}

		return (T) obj;
	}

	/**
	 * The width is truncated to an int, and the layout is rebuilt only when that differs from the
	 * current width; the same instance is returned.
	 */
	public TextLayout getJustifiedLayout(float justificationWidth) {
		int w = (int) justificationWidth;
		if (w != andTextLayout.getWidth()) {
			this.andTextLayout = new StaticLayout(text, paint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			advance = -1;
		}
		return this;
	}

	public void draw(Graphics2D g2, float x, float y) {
		Canvas cv = g2.canvas;
		// Save and restore keep the translation from affecting later drawing on the shared canvas.
		cv.save();
		cv.translate(x, y);
		andTextLayout.draw(cv);
		cv.restore();
	}

	/**
	 * The advance is the widest line, e.g. lines of 40 and 55 give 55; it is cached until the
	 * layout is rebuilt.
	 */
	public float getAdvance() {
		if (advance < 0) {
			// compute it
			float max = 0;

			for (int i = 0; i < andTextLayout.getLineCount(); i++) {
				float width = andTextLayout.getLineWidth(i);
				if (width > max) {
					max = width;
				}
			}
			advance = max;
		}

		return advance;
	}

	/**
	 * Ascent is 0 and descent is the whole layout height, so their sum is the layout height and
	 * the y passed to draw is the top of the text.
	 */
	public float getAscent() {
		return 0;
	}

	public float getDescent() {
		return andTextLayout.getHeight();
	}

	public float getLeading() {
		return paint.getFontMetrics().leading;
	}

	/**
	 * One attribute run over [startIndex, endIndex) with its value, which may be null.
	 */
	private static class RangeValue<T> {
		private int startIndex;
		private int endIndex;
		private T value;

		private RangeValue(int startIndex, int endIndex, T value) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.value = value;
		}
	}

	/**
	 * Bounds start at the origin and use the layout's wrap width rather than the advance.
	 */
	public Rectangle2D getBounds() {
		return new Rectangle(0, 0, andTextLayout.getWidth(), andTextLayout.getHeight());
	}
}
