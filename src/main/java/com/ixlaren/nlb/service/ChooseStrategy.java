package com.ixlaren.nlb.service;

import com.ixlaren.nlb.model.Server;

import java.util.Comparator;

/**
 * <p/> 消息服务器选择策略
 */
public interface ChooseStrategy extends Comparator<Server> {
}
