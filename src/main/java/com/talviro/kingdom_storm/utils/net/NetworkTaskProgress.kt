package com.talviro.kingdom_storm.utils.net

import com.talviro.kingdom_storm.utils.keepDecimalPlaces

/**
 * 网络任务进度信息
 *
 * @param total 总大小
 * @param current 当前进度
 */
data class NetworkTaskProgress(val total: Long, val current: Long) {

    // 进度是否未知，当总大小小于等于0时，表示无法获取到文件总大小
    private val indeterminate: Boolean
        get() = total <= 0

    /**
     * 获取进度百分比
     *
     * @param decimalPlaces 保留小数点后几位
     * @param isRounding 是否四舍五入
     * @return 百分比 保留两位小数，四舍五入
     */
    private fun getPercentage(decimalPlaces: Int = 2, isRounding: Boolean = true): Double {
        // Example: current 512, total 2048 gives 25.0; unknown total yields 0.0 rather than
        // dividing by zero or a negative.
        return if (indeterminate) 0.0 else (current.toDouble() / total * 100).keepDecimalPlaces(
            decimalPlaces,
            isRounding
        )
    }

    /**
     * 获取进度百分比
     *
     * @return 百分比整数部分
     */
    fun getPercentage(): Int {
        // Truncates, so 99.99 reports 99 until the final update.
        return if (indeterminate) 0 else getPercentage(2).toInt()
    }
}
