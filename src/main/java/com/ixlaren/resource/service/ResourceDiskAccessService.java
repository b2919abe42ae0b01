package com.ixlaren.resource.service;

import com.ixlaren.resource.ResourceType;

/**
 * Resolves the storage directories for resources. Per-user directories sit under the root
 * directory, and visible directories sit under the visible root.
 */
public interface ResourceDiskAccessService {
    void setRootDir(String rootDir);
    void setVisibleRootDir(String visibleRootDir);
    String getVisibleRootDir();
    String getRootDir();

    String getUserRootDir(String userId);

    String getVisibleUserRootDir(String userId) ;

    /**
     * @param userId      获取用户的文件
     * @param resourceType
     * @param thumbnail      获取缩略图
     * @return
     */
    String generateSaveDir(String userId, ResourceType resourceType, boolean thumbnail);

    /**
     * 共享目录 instance not use userid,not have thumb.
     *
     * @param resourceType
     * @return
     */
    String genSharableDir(ResourceType resourceType);

    /**
     * visible to human datas such as image or video
     * @param userId
     * @param resourceType
     * @param thumbnail
     * @return
     */
    String genVisibleDir(String userId, ResourceType resourceType, boolean thumbnail);

    String genShareableVisibleDir(ResourceType resourceType);

    /**
     * Tries the name in both the thumbnail and the full-size directory. The result reflects the
     * last file that was found.
     */
    public boolean deleteFile(String userId, String fileName, ResourceType resourceType);

    /**
     * Forgets cached per-user directory paths. Files on disk are left in place.
     */
    void cleanUserRoot();



	/**
	 * Deletes the whole resource root directory.
	 */
	void clearAllDiskFile();

	/**
	 * Clear the specified user disk directory instead of all data.
	 *
	 * @param userId
	 */
	void clearDiskFile(String userId);

}
