package com.velrimex.shuang.network.util.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * A basic interface to which we delegate cookie storage operations in various collection
 * implementations.
 * <p>
 * 基本可迭代的cookie集合
 */
public interface CookieCache extends Iterable<Cookie> {
  /**
   * 添加集合
   *
   * @param cookies cookie集合
   */
  void addAll(Collection<Cookie> cookies);

  /**
   * 清空集合
   */
  void clear();
}
