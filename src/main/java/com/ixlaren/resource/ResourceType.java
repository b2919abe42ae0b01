/*
 * Enumerates file categories, each with a default directory name and a description; dir() turns a
 * category into a directory path and lets Settings override the name for each category.
 */
package com.ixlaren.resource;

import com.ixlaren.settings.Settings;

import java.io.File;
import java.io.Serializable;

public enum ResourceType implements Serializable {
    Public("ZhengXin", "公共文件"), ChatFile("chatFile", "聊天文件"), ChatImg("chatImg", "聊天图片"), MySettingFile("mySettingFile", "个人设置文件"), MySettingImg("mySettingImg", "个人设置图片"),
    UserImg("userImg", "用户图片"),
    AppFile("appFile", "第三方应用文件"), AppImg("appImg", "第三方应用图片"),
    ForumFile("forum", "圈子文件"), ForumImg("forumImg", "圈子图片"),
    DB("db", "数据库"), Log("logs", "日志"), Video("video", "小视频"),
    Audio("audio", "语音") ,
    WebResCache("MRLWebResCaches", "h5缓存"),
    ImageEditor("imageEditorCache", "图片编辑缓存"),
    OtherFile("otherFile", "其它分类文件"),
    MailRes("MailRes", "广电mail邮件文件夹"),
    OtherImg("otherImg","其它图片文件");

    private final String dir;
    private final String desc;

    ResourceType(String dir, String desc) {
        this.dir = dir;
        this.desc = desc;
    }

    /**
     * Reads key "resource.dir." plus the default name and passes that name as the fallback
     * argument; a thumbnail path appends the separator and "s", so ChatImg with no override gives
     * "chatImg/s" where the separator is '/'.
     */
    public String dir(Settings settings, boolean thumbnail) {
        return thumbnail ? settings.getString("resource.dir." + dir, dir) + File.separator + "s" : settings.getString("resource.dir." + dir, dir);
    }

    public String desc() {
        return desc;
    }
}
