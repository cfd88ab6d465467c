// Stand-in for the com.zl.reik DilatingDotsProgressBar library, which is not served here: a small
// working view of pulsing dots; showNow() shows it and hideNow() hides it, as the app's callers use them.
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws three dots in a row that grow and shrink one after another while the view is shown.
 */
public class DilatingDotsProgressBar extends View {

  private static final int DOT_COUNT = 3;

  /** Time for one dot to grow and shrink back, in milliseconds. */
  private static final long PULSE_MS = 900;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float dotRadius;

  public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // attrs go only to View. The library's own XML attributes for dot count, color, size and
    // timing are not read here, so these fixed values always apply.
    dotRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    TypedValue accent = new TypedValue();
    // The dots take the theme's accent color, as the other progress views of the theme do.
    context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
    paint.setColor(accent.data);
  }

  /** Shows the bar. */
  public void showNow() {
    setVisibility(VISIBLE);
  }

  /** Hides the bar and frees its space in the layout. */
  public void hideNow() {
    setVisibility(GONE);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Room for the dots at full size with one full dot of space between them.
    int wanted = (int) Math.ceil(dotRadius * 2 * (DOT_COUNT * 2 - 1)) + getPaddingLeft() + getPaddingRight();
    int wantedHeight = (int) Math.ceil(dotRadius * 2) + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float centerY = getHeight() / 2f;
    float spacing = dotRadius * 4;
    float startX = getWidth() / 2f - spacing * (DOT_COUNT - 1) / 2f;
    long now = SystemClock.uptimeMillis();
    for (int dot = 0; dot < DOT_COUNT; dot++) {
      // Each dot runs a third of a pulse behind the one before it.
      long phase = (now + dot * PULSE_MS / DOT_COUNT) % PULSE_MS;
      float t = phase / (float) PULSE_MS;
      // 0 -> 1 -> 0 over one pulse, so the radius goes from half size to full size and back.
      float grow = t < 0.5f ? t * 2 : (1 - t) * 2;
      float radius = dotRadius * (0.5f + 0.5f * grow);
      canvas.drawCircle(startX + dot * spacing, centerY, radius, paint);
    }
    // Asks for the next frame. A hidden (GONE) view is not drawn, so the animation stops with it.
    postInvalidateOnAnimation();
  }
}
