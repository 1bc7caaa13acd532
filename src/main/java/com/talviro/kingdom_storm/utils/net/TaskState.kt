package com.talviro.kingdom_storm.utils.net

/**
 * Only Running counts as active; None, Failure and Success are all treated as stopped.
 */
enum class TaskState {
    None, // 无
    Running, // 执行中
    Failure, // 执行失败
    Success // 执行成功
}
