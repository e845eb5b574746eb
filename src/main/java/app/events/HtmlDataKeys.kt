package app.events

/**
 * Html 数据键名常量
 */
object HtmlDataKeys {

    /**
     * Html 内容传递键
     */
    const val htmlDataKey = "html_data"
}
