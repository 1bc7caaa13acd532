/*
 * Reads locale data from the JVM. getLanguages lists the distinct language_country pairs of all
 * available locales. getCurrentLanguage returns the default locale's language tag.
 */
package com.talviro.kingdom_storm.utils

import java.util.Locale

object LocaleUtil {
    /**
     * 支持的语言及对应地区名
     */
    private val languagesSupport: Map<String, String> = mapOf(
        "en_US" to "美国",
        "fr_CA" to "加拿大",
        "de_AT" to "奥地利",
        "pt_BR" to "巴西",
        "es_MX" to "墨西哥",
        "ru_MO" to "摩尔达维亚",
        "it_CH" to "瑞士",
        "zh_HK" to "中国香港",
        "zh_CN" to "中国大陆",
        "ko" to "韩国",
        "en_IN" to "印度（英语)",
        "tr" to "土耳其",
        "th" to "泰语",
        "ms" to "马来西亚",
        "vi" to "越南",
        "ar_SA" to "沙特阿拉伯",
        "pl" to "波兰",
        "ja" to "日语",
        "sv_Fl" to "芬兰",
        "da" to "丹麦",
        "no" to "尼诺斯克",
        "ar_eg" to "阿拉伯语",
        "in" to "印度"
    )

    /**
     * 获取当前系统上的语言列表(Locale列表)
     */
    fun getLanguages(): MutableList<String> {
        val locales = Locale.getAvailableLocales()
        val list: MutableList<String> = ArrayList()
        for (locale in locales) {
            // A locale without a country ends with an underscore, e.g. "ko_". Script and variant
            // are dropped, so different locales can give the same entry.
            val language = locale.language + "_" + locale.country
            // The contains check drops repeats and keeps first-seen order, scanning the whole list
            // for each locale.
            if (list.contains(language)) continue else list.add(language)
        }
        return list
    }

    /**
     * 当前系统语言
     */
    fun getCurrentLanguage(): String {
        val locale = Locale.getDefault()
        println("applog语言 ${locale.toLanguageTag()}")
        // The tag uses a hyphen, e.g. "zh-CN", not the underscore form of getLanguages.
        return locale.toLanguageTag()
    }

}
