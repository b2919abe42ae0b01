package com.ixlaren.memobile.filepicker;

/**
 * 文件类型枚举类.
 *
 */
public enum FileType {

    // 媒体类别（包括video, audio）
    AUDIOVIDEO,

    // 文档类 (包括word, excel, ppt)
    DOCS,

    // WORD 文档
    DOC,

    // EXCEL 文档
    EXCEL,

    // PPT 文档
    PPT,

    // PDF 文档
    PDF,

    // 应用程序类
    APP,

    // zip类
    ZIP,

    /**
     * Plain text, assigned to paths whose extension is exactly "txt".
     */
    TXT,

    // 其他
    OTHER

}
