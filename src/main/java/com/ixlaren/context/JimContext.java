package com.ixlaren.context;

import com.ixlaren.common.util.Context;

/**
 * 全局上下文
 */
public class JimContext extends Context {
}
