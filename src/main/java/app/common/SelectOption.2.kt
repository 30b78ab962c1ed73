package app.common

/**
 * 选项数据类
 */
data class SelectOption(
    val label: String,
    val value: String
)
