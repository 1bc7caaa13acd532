/*
 * Draws the field's content shifted up by the view height minus the text size and the bottom of
 * the text bounds, which are measured in onMeasure and again before each draw.
 */
package com.talviro.kingdom_storm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText : AppCompatEditText {
    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
    }

    private val mPaint = Paint();
    private val mBounds = Rect();
    override fun onDraw(canvas: Canvas) {
        calculateTextParams();
        val bottom = mBounds.bottom;
        mBounds.offset(-mBounds.left, -mBounds.top);
        mPaint.isAntiAlias = true;
        mPaint.color = currentTextColor;
        // With height 120, textSize 40 and bounds bottom 10, the canvas moves up by 120 - 40 - 10
        // = 70 pixels before the normal drawing.
        canvas.translate(0f, -(height - textSize - bottom));
        super.onDraw(canvas);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();
    }

    private fun calculateTextParams(): String {
        val text = text.toString();
        val textLength = text.length;
        mPaint.textSize = this.textSize;
        mPaint.getTextBounds(text, 0, textLength, mBounds);
        // Empty text is given bounds of zero width.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }
        return text;
    }
}
