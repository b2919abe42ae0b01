package com.ixlaren.addressBook.response;

/**
 * 删除群组
 */

public class RemoveGroup extends PrimaryGroup{
}
