/*
 * Plain data holder filled by Gson: current user and server fields, a count, and a list of users,
 * each holding its own list of servers with a name, an IP and a path.
 */
package com.ixlaren.gdmail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mail4AInfo {

  private String currentOakPath;
  private String currentServerIp;

  @SerializedName("4aId")
  private String mail4AId;
  private String currentUserId;
  /**
   * Kept as a String exactly as it arrives in the payload; nothing here parses it into a number.
   */
  private String count;

  private List<User4A> users;

  public String getMail4AId() {
    return mail4AId;
  }

  public void setMail4AId(String mail4AId) {
    this.mail4AId = mail4AId;
  }

  public String getCurrentOakPath() {
    return currentOakPath;
  }

  public void setCurrentOakPath(String currentOakPath) {
    this.currentOakPath = currentOakPath;
  }

  public String getCurrentServerIp() {
    return currentServerIp;
  }

  public void setCurrentServerIp(String currentServerIp) {
    this.currentServerIp = currentServerIp;
  }

  public String getCurrentUserId() {
    return currentUserId;
  }

  public void setCurrentUserId(String currentUserId) {
    this.currentUserId = currentUserId;
  }

  public String getCount() {
    return count;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public List<User4A> getUsers() {
    return users;
  }

  public void setUsers(List<User4A> users) {
    this.users = users;
  }

  /**
   * Static nested so Gson can instantiate it without an enclosing Mail4AInfo instance; each user
   * holds its own server list.
   */
  public static class User4A {
    private String userID;
    private List<Server4A> servers;

    public String getUserID() {
      return userID;
    }

    public void setUserID(String userID) {
      this.userID = userID;
    }

    public List<Server4A> getServers() {
      return servers;
    }

    public void setServers(List<Server4A> servers) {
      this.servers = servers;
    }
  }

  public static class Server4A {
    private String serverName;
    private String serverIP;
    private String oakPath;

    public String getServerName() {
      return serverName;
    }

    public void setServerName(String serverName) {
      this.serverName = serverName;
    }

    public String getServerIP() {
      return serverIP;
    }

    public void setServerIP(String serverIP) {
      this.serverIP = serverIP;
    }

    public String getOakPath() {
      return oakPath;
    }

    public void setOakPath(String oakPath) {
      this.oakPath = oakPath;
    }
  }
}
