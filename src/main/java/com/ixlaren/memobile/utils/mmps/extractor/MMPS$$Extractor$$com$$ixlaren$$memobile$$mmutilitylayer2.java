package com.ixlaren.memobile.utils.mmps.extractor;

import com.ixlaren.memobile.utils.mmps.SimplePathStrategy;
import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;
import com.ixlaren.memobile.utils.mmps.templates.MMPSExtractor;

import java.util.Map;

/**
 * 按 authority 生成的类名通过反射加载，
 * 向容器中注册对应 key 的路径策略
 *
 */
public final class MMPS$$Extractor$$com$$ixlaren$$memobile$$mmutilitylayer2 implements MMPSExtractor {
  /**
   * AuthorityUtils derives this class name from an authority prefixed
   * com.ixlaren.memobile.mmutilitylayer2, taking key "simple" from its last segment.
   */
  @Override
  public final void extract(Map<String, Class<? extends IMMPathStrategy>> container) {
    container.put("simple",SimplePathStrategy.class);
  }
}
