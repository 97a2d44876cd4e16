// Stand-in for the ChatMessageView library (me.himanshusoni, not served): a small working
// replacement that draws a chat bubble behind its children, with an optional arrow at the top left.
package me.himanshusoni.chatmessageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatMessageView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    private final Path arrow = new Path();
    private final float radius;
    private final float arrowSize;
    private int backgroundColor = Color.WHITE;
    private int backgroundColorPressed = Color.LTGRAY;
    private boolean showArrow = true;

    public ChatMessageView(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's XML attributes: corner radius and arrow size are fixed at 8dp.
     */
    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        arrowSize = 8 * density;
        setWillNotDraw(false);
        // Room for the arrow, left of the bubble.
        setPadding(getPaddingLeft() + (int) arrowSize, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        invalidate();
    }

    /** The bubble colour, and its colour while pressed. */
    public void setBackgroundColors(int backgroundColor, int backgroundColorPressed) {
        this.backgroundColor = backgroundColor;
        this.backgroundColorPressed = backgroundColorPressed;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isPressed() ? backgroundColorPressed : backgroundColor);
        bubble.set(arrowSize, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bubble, radius, radius, paint);
        // The arrow is always at the top left; the library can place it on other sides.
        if (showArrow) {
            arrow.reset();
            arrow.moveTo(0, 0);
            arrow.lineTo(arrowSize + radius, 0);
            arrow.lineTo(arrowSize, arrowSize * 2);
            arrow.close();
            canvas.drawPath(arrow, paint);
        }
        super.onDraw(canvas);
    }
}
