package com.talviro.kingdom_storm.utils

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

import com.google.gson.Gson
import com.talviro.kingdom_storm.R
import com.talviro.kingdom_storm.view.EditTextConstants

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 使用 Application 上下文显示居中（向下偏移 48dp）的 Toast
 */
fun Context.toastDefault(message: String) {
    // Uses the application context, so the toast does not hold a reference to the calling screen.
    val toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, dp2px(48F).toInt())
    toast.show()
}

fun Context.toastDefault(message: Int) {
    val toast = Toast.makeText(applicationContext, getString(message), Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, dp2px(48F).toInt())
    toast.show()
}

/**
 * 倒序遍历列表
 */
inline fun <T> List<T>.reverseForEach(action: (T) -> Unit) {
    // Walks from the last index down to 0; an empty list starts at -1 and runs no action.
    var index = size - 1
    while (index > -1) {
        action(get(index = index))
        index--
    }
}


/**
 * 在 `Context` 中使用的快速扩展，用于将 `dp` 转换为 `px`
 * `@param`  [dpValue] 数值，需要转换的 `dp` 数值
 * `@return` [Float] 返回值，格式化为 `px`
 */
fun Context.dp2px(dpValue: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.displayMetrics)

/**
 * 在 `Context` 中使用的快速扩展，用于将 `sp` 转换为 `px`
 * `@param`  [spValue] 数值，需要转换的 `sp` 数值
 * `@return` [Float] 返回值，格式化为 `px`
 *
 */
fun Context.sp2px(spValue: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resources.displayMetrics)

/**
 * 在 `Context` 中使用的快速扩展，用于将 `px` 转换为 `dp`
 * `@param`  [pxValue] 数值，需要转换的 `px` 数值
 * `@return` [Int] 返回值，格式化为 `dp`
 */
fun Context.px2dp(pxValue: Float): Int = (pxValue / resources.displayMetrics.density + 0.5F).toInt()

/**
 * 在 `Context` 中使用的快速扩展，用于将 `px` 转换为 `sp`
 * `@param`  [pxValue] 数值，需要转换的 `px` 数值
 * `@return` [Int] 返回值，格式化为 `sp`
 */
fun Context.px2sp(pxValue: Float): Int = (pxValue / resources.displayMetrics.scaledDensity + 0.5F).toInt()

/**
 * 数值转换为对应的颜色
 */
fun String.toCustomColorInt(defaultColor: Int = Color.BLACK): Int {
    // Expects "r,g,b,a" with each part a fraction from 0 to 1, e.g. "1,0.5,0,1" gives argb(255,
    // 255, 127, 0); a missing part or a non-number falls back to defaultColor.
    return runCatching {
        val colors = this.split(",")
        val red = colors[0].toFloat()
        val green: Float = colors[1].toFloat()
        val blue: Float = colors[2].toFloat()
        val alpha: Float = colors[3].toFloat()

        val color = Color.argb(
            (alpha * 255).toInt(),
            (red * 255).toInt(),
            (green * 255).toInt(),
            (blue * 255).toInt()
        )

        color
    }.getOrElse { defaultColor }
}
//红色    100%（255）
//绿色    100%（255）
//蓝色    100%（255）
//透明度    100%（1）


/**
 * 保留小数点后 n 位
 * @param decimalPlaces [Int] - 保留的小数位数
 * @param isRounding [Boolean] - 是否为四舍五入
 * @return [Double] - 保留小数点后 n 位的数
 */
fun Double.keepDecimalPlaces(decimalPlaces: Int, isRounding: Boolean = true): Double {
    // Grouping is turned off in the formatter, so the string has no separators and is parsed back
    // in the same locale, whose decimal separator may be a comma; trailing zeros are lost here,
    // e.g. 1345.0 with 2 places gives 1345.0, not 1345.00.
    return DecimalFormat().parse(keepDecimalPlacesToString(decimalPlaces, isRounding))!!.toDouble()
}

fun Double.keepDecimalPlacesToString(decimalPlaces: Int, isRounding: Boolean = true): String {
    /**
     *  比如输入框，值改变时，保留小数点后8位，且 value = "1345.00000"
     *  经过 DecimalFormat 处理之后，如果不传 MinimumFractionDigits 且配置 MaximumFractionDigits = 8，
     *  那么 验证 value.contains('.')，得到的结果是 false
     */
    return DecimalFormat().apply {
        /* 最大保留位数 */
        maximumFractionDigits = decimalPlaces
        // Setting the minimum equal to the maximum keeps trailing zeros, e.g. 1345.0 with 8 places
        // formats as "1345.00000000", so the result always holds a '.' when decimalPlaces > 0.
        minimumFractionDigits = decimalPlaces
        /* 是否为四舍五入 */
        roundingMode = if (isRounding) RoundingMode.HALF_UP else RoundingMode.FLOOR
        /* 分组大小 */
        groupingSize = 0
        /* 格式化输出结果时，是否使用分隔符 */
        isGroupingUsed = false
    }.format(this)
}

fun EditText.showInputTips() {
    this.isFocusable = true
    this.isFocusableInTouchMode = true
    this.requestFocus()

    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(this, 0)

}

fun EditText.hiddenInputTips() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * 修改 EditText 光标的颜色
 */
fun EditText.setCursorDrawableColor(@ColorInt color: Int) {
    // textCursorDrawable is only available from API 29 (Q); older versions reach the private
    // TextView and Editor fields by reflection, and any failure there is swallowed by runCatching,
    // leaving the cursor unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val drawable = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.cursor_purl,
            context.theme
        )?.apply {
            setTint(color)
        }

        textCursorDrawable = drawable
    } else {
        kotlin.runCatching {

            //mCursorDrawableRes 的 Id
            val mCursorDrawableRes =
                TextView::class.java.getDeclaredField("mCursorDrawableRes").run {
                    isAccessible = true
                    // Reads the current cursor resource id so the tinted copies start from the
                    // same drawable.
                    getInt(this@setCursorDrawableColor)
                }
            //获取 Editor 对象(内部私有类)
            val editorClass = TextView::class.java.getDeclaredField("mEditor").run {
                isAccessible = true
                get(this@setCursorDrawableColor)
            }
            val drawable = editorClass.javaClass.getDeclaredField("mCursorDrawable").run {
                isAccessible = true

                //获取系统默认的光标图片
                //有可能为空
                val drawableArray = arrayOf(
                    context.resources.getDrawable(mCursorDrawableRes),
                    context.resources.getDrawable(mCursorDrawableRes)
                )

                //修改光标颜色
                drawableArray.forEach { it?.setColorFilter(color, PorterDuff.Mode.SRC_IN) }

                //由于 Editor.mCursorDrawable 是 private 类型,需明确访问权限
                drawableArray to this
            }
            //更新 Editor 的 mCursorDrawable
            drawable.second[editorClass] = drawable.first
        }
    }
}

/* 使用 Gson 转为 JSON 字符串 */
fun jsonToString(any: Any): String = Gson().toJson(any)


/**
 * EditText 边距更新
 */
fun EditText.editTextMarginTopUpdate(info: EditTextInfo, keyboardHeight: Int, screenHeight: Int) {
    (layoutParams as FrameLayout.LayoutParams).apply {
        // margin top

        //点击位置到偏移
        val offsetY = info.frame?.offset?.y?.toInt() ?: 0

        // EditText 高度
        val htmlTopOffset = info.frame?.size?.height?.toInt() ?: 0

        // Places the field just above the keyboard, e.g. screen 2000, keyboard 800, offsetY 40,
        // height 60 gives a topMargin of 1100.
        topMargin = (screenHeight - keyboardHeight - offsetY - htmlTopOffset)
        // margin left
        val x = info.frame?.origin?.x?.toInt() ?: 0
        val xOffset = info.frame?.offset?.x?.toInt() ?: 0

        // 原点 + 偏移 = 真实的位置
        leftMargin = x + xOffset
    }

    // The params were changed in place; assigning them back makes the view lay out again with the
    // new margins.
    layoutParams = layoutParams
}


/** 参数更新 */

fun EditText.editTextParamsUpdate(info: EditTextInfo) {
    //允许被看见
    this.visibility = View.VISIBLE
    //文本与边框是使用字体是否额外的内边距，如果为 `true`，则使文本与边界对齐并隐藏，默认为 `true`，设置为 `false`
    this.includeFontPadding = false
    // The tag holds the text field id taken from info.
    this.tag = info.textFieldID

    // Font size is applied in raw pixels, so no density scaling is added here.
    info.parameter?.let { this.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.fontSize * 1.0F) }


    //是否显示光标
    info.parameter?.let { isCursorVisible = !it.hiddenCursor }

    //宽度使用 frame 中的宽度，没有时使用 WRAP_CONTENT
    val textContentWidth = info.frame?.size?.width?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT

    layoutParams = FrameLayout.LayoutParams(
        textContentWidth, ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {

        val x = info.frame?.origin?.x?.toInt() ?: 0

        leftMargin = x
        val fontSizeOffset = info.parameter?.run { fontSize / 2 } ?: 0
        val heightOffset = info.frame?.size?.let { (it.height / 2).toInt() } ?: 0
        // Centres the text line inside the frame: origin.y + height / 2 - fontSize / 2, e.g. y
        // 100, height 40, font 16 gives 112; with no frame the margin is 0.
        topMargin = info.frame?.origin?.let { it.y.toInt() + (heightOffset - fontSizeOffset) } ?: 0
    }


    //光标颜色
    info.parameter?.cursorColor?.apply {
        this@editTextParamsUpdate.setCursorDrawableColor(this@apply.toCustomColorInt())
    }


    //文字颜色
    info.parameter?.textColor?.apply {
        this@editTextParamsUpdate.setTextColor(this@apply.toCustomColorInt())
    }

    //文本样式
    info.parameter?.textStyle?.apply {
        when (this@apply) {
            EditTextConstants.TextStyleDefault -> {
                inputType = InputType.TYPE_CLASS_TEXT
            }

            EditTextConstants.TextStyleNumber -> {
                // The number style takes the number pad's entry of customInputType and falls back
                // to plain text; any other style leaves inputType as it was.
                inputType =
                    (EditTextConstants.customInputType[EditTextConstants.UIKeyboardTypeNumberPad])
                        ?: InputType.TYPE_CLASS_TEXT
            }
        }
    }

    //键盘类型
    info.parameter?.keyboardType?.apply {
        // Runs after textStyle, so a known keyboardType replaces the inputType set by the style.
        EditTextConstants.customInputType[this]?.also { this@editTextParamsUpdate.inputType = it }
    }


    // 密码
    info.parameter?.secureTextEntry.let {
        // A null secureTextEntry counts as false, so the field is always reset to single-line when
        // it is not a password.
        if (it == true) {
            this.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            this.transformationMethod = SingleLineTransformationMethod.getInstance()
        }
    }

    //键盘标签
    info.parameter?.returnKeyType?.apply {
        // Unknown return key values fall back to IME_ACTION_DONE.
        this@editTextParamsUpdate.imeOptions =
            EditTextConstants.customReturnKeyType[this] ?: EditorInfo.IME_ACTION_DONE
    }


    //对齐方式
    info.parameter?.alignment?.apply {
        // Unknown alignment values fall back to TEXT_ALIGNMENT_TEXT_START.
        this@editTextParamsUpdate.textAlignment =
            EditTextConstants.customAlignment[this] ?: View.TEXT_ALIGNMENT_TEXT_START
    }

    //正则表达式
    info.parameter?.regular?.apply {
        if (isEmpty()) return@apply
    }

    //最大字数

    info.parameter?.range?.apply {
        // Only a positive range sets a length limit; zero or negative clears every filter,
        // including any earlier limit.
        if (this == 0){
            setFilters(emptyArray())
        }else{
            if (this > 0) {
                filters = arrayOf(InputFilter.LengthFilter(this))
            } else {
                setFilters(emptyArray())
            }
        }
    }

    //开始编辑时清除文本

    info.parameter?.clearsOnBeginEditing.apply {
        // A null flag is treated as false: the stored text is restored and the cursor is put at
        // its end.
        if (this == true) {
            this@editTextParamsUpdate.setText("")
            text.apply {
                this@editTextParamsUpdate.setSelection(0)
            }
        } else {
            this@editTextParamsUpdate.setText(info.textContent)
            text.apply {
                // The length limit may have cut the text, so the cursor goes to the end of what the
                // field holds.
                this@editTextParamsUpdate.setSelection(length)
            }
        }
    }



    println("tracer 协议通知 左边：${(layoutParams as FrameLayout.LayoutParams).leftMargin} 上边：${(layoutParams as FrameLayout.LayoutParams).topMargin}")
}
