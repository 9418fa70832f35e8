package com.velrimex.shuang.network.util.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * 持久化 cookie 接口
 */
public interface CookiePersistor {

  /**
   * 加载 所有保存的 cookie
   * @return 持久话cookie集合
   */
  List<Cookie> loadAll();

  /**
   * 保存 cookie
   *
   * @param cookies 要保存的cookie集合
   */
  void saveAll(Collection<Cookie> cookies);

  /**
   * 移除 指定的 cookie
   *
   * @param cookies 要移除的cookie集合
   */
  void removeAll(Collection<Cookie> cookies);

  /**
   * 清除 所有 持久化cookie
   */
  void clear();
}
