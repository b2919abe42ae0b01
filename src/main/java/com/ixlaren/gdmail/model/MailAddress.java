/*
 * Name-and-email pair with static helpers that parse JSON only when the text looks like an object
 * or an array. Identity is the email alone: equals and hashCode ignore the name, so sets and maps
 * treat addresses with the same email as one entry.
 */
package com.ixlaren.gdmail.model;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.common.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件地址
 */
public class MailAddress {
  private String name;
  private String email;

  /**
   * Checks only the first and last characters, with no trimming: " {...}" with a leading space
   * returns null, and so does null input.
   */
  public static MailAddress fromObj(String json) {
    return json != null && json.startsWith("{") && json.endsWith("}") ? GsonUtils.toClass(json, MailAddress.class) : null;
  }

  /**
   * Unlike fromObj, a null or non-array input yields a new empty list rather than null, so callers
   * can iterate the result directly.
   */
  public static List<MailAddress> fromArray(String json) {
    return json != null && json.startsWith("[") && json.endsWith("]") ? GsonUtils.toClass(json, new TypeToken<List<MailAddress>>() {
    }.getType()) : new ArrayList<MailAddress>();
  }


  public MailAddress() {
  }

  public MailAddress(String email) {
    this.email = email;
  }

  public MailAddress(String name, String email) {
    this.name = name;
    this.email = email;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }


  @Override
  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (!(object instanceof MailAddress))
      return false;

    MailAddress that = (MailAddress) object;

    // Addresses named "A" and "B" with the same email are equal, and two addresses whose email is
    // null are also equal.
    return this.email != null ? this.email.equals(that.email) : that.email == null;
  }

  @Override
  public int hashCode() {
    return this.email != null ? this.email.hashCode() : 0;
  }
}
