package me.nereo.multi_image_selector.util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaItem;

/**
 * FolderFilter 是一个用于按路径筛选媒体文件的工具类。
 * <p>
 * 主要功能：
 * 根据指定基准文件的路径，从给定集合中筛选出路径与之相同的所有文件。
 * <p>
 * 注意事项：
 * - 所有比较基于路径的字符串相等性判断，请确保路径格式一致
 * - 如果 baseFile 的 path 字段为空，将返回 null 而不是空列表
 */
public class FolderFilter {

    /**
     * 根据基准文件的路径筛选出路径相同的所有文件。
     * <p>
     * 工作原理：
     * 1. 验证 baseFile 是否有效（路径不为 null 或空字符串）
     * 2. 遍历原始文件集合，比较每个文件的路径与基准文件路径是否相同
     * 3. 将所有匹配的文件添加到结果列表中
     * <p>
     * 注意事项：
     * - 当 baseFile 无效时，方法返回 null 而非空列表
     * - 方法不会改变原始集合中的元素顺序
     *
     * @param files    原始文件集合
     * @param baseFile 用作筛选依据的基准文件
     * @return 路径相同的文件列表；如果 baseFile 无效则返回 null
     */
    public static List<MediaItem> filterByFolder(List<? extends MediaItem> files, MediaItem baseFile) {
        // 验证基准文件是否有效
        if (baseFile.path == null || "".equals(baseFile.path)) {
            // A null or empty base path returns null, so callers must check for null as well as
            // for an empty list.
            return null;
        }

        // 存储筛选结果的新列表
        List<MediaItem> dirFiles = new ArrayList<>();

        // 遍历原始文件列表，找出所有与 baseFile 路径相同的文件
        for (MediaItem checkFile: files) {
            // 比较两个文件的路径是否相同
            if (checkFile.path.equals(baseFile.path)) {
                // Matches keep their input order, and the same item objects are added, not copies.
                dirFiles.add(checkFile);
            }
        }

        return dirFiles;
    }
}
