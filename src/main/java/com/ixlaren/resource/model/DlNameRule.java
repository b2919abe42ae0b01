package com.ixlaren.resource.model;

/**
 * Description: 文件下载的文件命名规则
 */

public enum DlNameRule {
    /**
     * 系统自动生成文件 如：其它APP需要存放图片等文件，系统会按设置接口所指定的类型来存放文件到指定的文件夹下面
     */
    AUTO_GEN,
    /**
     * 业务层指定文件名 文件传输框架只负责按照业务层指定的文件名对下载到的文件进行命名
     */
    GIVEN_NAME,
    /**
     * 解析HTTP响应头命名
     */
    PARSE_HTTP_HEADER
}
