package com.talviro.kingdom_storm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class CustomTextView : AppCompatTextView {
    private val mPaint: Paint
    private val mBounds: Rect

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // Bounds are recomputed on every draw because the text or size may have changed since the
        // last measure.
        val text_content = calculateTextParams()
        val left = mBounds.left
        val bottom = mBounds.bottom
        // Shift the box to the origin so bottom becomes its height; drawing at -left and height
        // minus the old bottom puts the glyphs' top-left at the view's corner.
        mBounds.offset(-mBounds.left, -mBounds.top)
        mPaint.isAntiAlias = true
        mPaint.color = currentTextColor
        canvas.drawText(text_content, (-left).toFloat(), (mBounds.bottom - bottom).toFloat(), mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateTextParams()
        // Size comes from the glyph box, not the line: width plus one, and the ascent above the
        // baseline and the descent below it plus one, so text of 20 px ascent and 5 px descent
        // gives 26.
        setMeasuredDimension(mBounds.width() + 1, mBounds.height() + 1)
    }

    private fun calculateTextParams(): String {
        val text_content = text.toString()
        val textLength = text_content.length
        mPaint.textSize = textSize
        mPaint.getTextBounds(text_content, 0, textLength, mBounds)
        if (textLength == 0) { // empty text: collapse the bounds to zero width
            mBounds.right = mBounds.left
        }
        return text_content
    }

    init {
        mPaint = Paint()
        mBounds = Rect()
    }
}
