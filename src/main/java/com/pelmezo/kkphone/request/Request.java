/*
 * Base for server requests. It holds paging begin and num, a timeout that defaults to 5000 ms and
 * a retry count of 2. Subclasses supply the command text.
 */
package com.pelmezo.kkphone.request;

/**
 *
 * 请求的基类
 */
public class Request {

	// 要获取的结果的起始位置和数量
  protected int begin;
  protected int num;
  private int timeoutMs;
  private int retryCount;
  
  public Request(int begin, int num) {
    this(begin, num, 5000);
  }
  
  public Request(int begin, int num, int timeout) {
    this.begin = begin;
    this.num = num;
    timeoutMs = timeout;
    retryCount = 2;
  }
  
  //子类应重写此方法以返回请求命令
  public String buildCommand() {
    // The base class has no command and returns null.
    return null;
  }

  public int getBegin() {
    return begin;
  }

  public int getTimeout() {
    return timeoutMs;
  }
}
