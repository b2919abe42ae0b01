/*
 * Scans local image, small-video and file messages to work out how many bytes each chat's stored
 * attachments take, and deletes those files on request. A lazily created singleton keeps the scan
 * in a map keyed by chat id. getSpaceInfo fills the map on first use off the main thread and
 * returns copies afterwards. Deleting files drops the affected chat's entry, and clearCache
 * discards the whole map so the next read rescans.
 */
package com.ixlaren.memobile.fragment.spacemanagement;

import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.fragment.spacemanagement.bean.SpaceFile;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.fragment.webview.ICommonModel;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizRuntimeException;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空间管理
 */

public class SpaceManager {
  /**
   * Maps chat id to its space entry. clearCache sets it to null, and getSpaceInfo treats that like
   * an empty map.
   */
  private ArrayMap<String, ChatSpace> cacheMap = new ArrayMap<>();
  private MessageService msgService;

  private SpaceManager() {
    msgService = MMClient.get().getJimInstance(MessageService.class);
  }

  private static class InstanceHolder {
    /**
     * Holder idiom: the instance is built on the first call to get, and class initialization makes
     * that thread-safe.
     */
    private static final SpaceManager INSTANCE = new SpaceManager();
  }

  public static SpaceManager get() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * 获取聊天空间的资源占用情况
   *
   * @return list
   */
  public synchronized List<ChatSpace> getSpaceInfo() {
    // An empty map counts as not loaded, so a scan that found no chats is repeated on every call.
    if (cacheMap == null || cacheMap.isEmpty()) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        throw new BizRuntimeException("不能在主线程执行#loadSpaceInfo!");
      }
      cacheMap = loadSpaceInfo();
      return new ArrayList<>(cacheMap.values());
    }
    return new ArrayList<>(cacheMap.values());
  }

  /**
   * 清除数据缓存
   */
  public synchronized void clearCache() {
    if (cacheMap != null) {
      cacheMap.clear();
    }
    cacheMap = null;
  }

  /**
   * 加载空间数据
   * 非主线程执行
   *
   * @return list
   */
  private ArrayMap<String, ChatSpace> loadSpaceInfo() {
    ArrayMap<String, ChatSpace> resultMap = new ArrayMap<>();

    List<AttachMessage> amList = msgService.localValidateAttachmentMessage(true, msgSmFilter());
    if (amList == null || amList.isEmpty()) {
      return resultMap;
    }
    ICommonModel utilModel = new CommonModel();
    // Takes items from the front as it goes, emptying the list returned by the service and
    // whatever list getFileList returns.
    while (amList.size() > 0) {
      AttachMessage remove = amList.remove(0);
      List<AttachMessage.AttachmentFile> aafList = remove.getFileList();
      if (aafList == null || aafList.isEmpty()) {
        continue;
      }
      List<SpaceFile> timeSpaceList = new ArrayList<>();
      long cpLength = 0;
      while (aafList.size() > 0) {
        AttachMessage.AttachmentFile aaf = aafList.remove(0);
        Resource fResource = findResource(aaf, utilModel);
        if (fResource != null) {
          long time = aaf.getTime();
          SpaceFile sf = new SpaceFile();
          File file = fResource.getFile();
          sf.setPath(file.getPath());
          sf.setSfTime(time);
          timeSpaceList.add(sf);
          // Sums current on-disk length; File.length gives zero for a missing file.
          cpLength += file.length();
        }
      }
      // A chat is kept only if at least one file was found and the total is positive. For example,
      // two files of 0 bytes leave it out.
      if (timeSpaceList.size() > 0 && cpLength > 0) {
        ChatSpace chatSpace = new ChatSpace(remove.getChatId(), remove.getChatName(), remove.getChatType(), cpLength);
        chatSpace.setTimeSpaceList(timeSpaceList);
        // Keyed by chat id, so a later message from the same chat replaces the earlier entry
        // rather than adding to it.
        resultMap.put(remove.getChatId(), chatSpace);
      }
    }
    return resultMap;
  }

  //消息过滤
  private int[] msgSmFilter() {
    // 可能占存储空间的 消息类型过滤-IMG;small_Video; file
    return new int[]{
        MsgType.IMG.getKeyCode(), MsgType.SMALL_VIDEO.getKeyCode(), MsgType.FILE.getKeyCode()
    };
  }

  /**
   * 查找对应的资源
   *
   * @param aaf       message file
   * @param utilModel model
   * @return Resource
   */
  private Resource findResource(AttachMessage.AttachmentFile aaf, ICommonModel utilModel) {
    Resource resource;
    ResourceType rt = PathManager.get().getResourceType(MsgType.create(aaf.getMsgType()));
    // Chat files are looked up by title first, then by attachment id as a received resource. Other
    // types are looked up by attachment id and extension.
    if (rt == ResourceType.ChatFile) {
      resource = utilModel.findResourceById(aaf.getTitle(), null, rt);
      if (resource == null) {
        //未找到时按 attachId 查找接收的资源
        resource = utilModel.findImReceiveResource(aaf.getAttachId());
      }
    } else {
      resource = utilModel.findResourceById(aaf.getAttachId(), aaf.getAttachExt(), rt);
    }
    return resource;
  }

  /**
   * 清除空间文件
   * 非主线程执行
   *
   * @param chatSpaceList list
   */
  public void clearChatSpace(List<ChatSpace> chatSpaceList) {
    if (chatSpaceList == null || chatSpaceList.isEmpty()) {
      return;
    }
    // This check comes after the empty check, so an empty list returns quietly even on the main
    // thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new BizRuntimeException("不能在主线程执行#clearChatSpace!");
    }
    for (ChatSpace chatSpace : chatSpaceList) {
      clearSpaceFile(chatSpace.getTimeSpaceList());
      // Drops the chat's whole cache entry, so later getSpaceInfo calls no longer list it.
      removeChatSpaceCacheById(chatSpace.getId());
    }
  }

  /**
   * 清除空间文件
   *
   * @param spaceFileList list
   */
  private void clearSpaceFile(List<SpaceFile> spaceFileList) {
    if (spaceFileList == null) {
      return;
    }
    for (SpaceFile spaceFile : spaceFileList) {
      String path = spaceFile.getPath();
      File file = new File(path);
      if (file.exists()) {
        boolean success = file.delete();
        if (!success) {
          VLogger.w("#clearSpaceFile failed,filePath=" + path);
        }
      }
    }
  }

  /**
   * 清除该聊天空间缓存
   *
   * @param chatId id
   */
  private synchronized void removeChatSpaceCacheById(String chatId) {
    if (chatId == null || cacheMap == null) {
      return;
    }
    int indexOfKey = cacheMap.indexOfKey(chatId);
    if (indexOfKey >= 0) {
      cacheMap.removeAt(indexOfKey);
    }
  }

  /**
   * 清除该空间文件
   * 非主线程执行
   *
   * @param chatId        chatId
   * @param spaceFileList list
   */
  public void clearChatSpaceFile(String chatId, List<SpaceFile> spaceFileList) {
    if (chatId == null || spaceFileList == null || spaceFileList.isEmpty()) {
      return;
    }
    clearSpaceFile(spaceFileList);
    // Removes the whole chat's entry even when only some of its files were passed.
    removeChatSpaceCacheById(chatId);
  }
}
