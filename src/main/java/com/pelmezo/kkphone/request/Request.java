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
  
  public Request(int b, int n) {
    this(b, n, 5000);
  }
  
  public Request(int b, int n, int timeout) {
    begin = b;
    num = n;
    timeoutMs = timeout;
    retryCount = 2;
  }
  
  //子类应重写此方法以返回请求命令
  public String buildCommand() {
    return null;
  }

  public int getBegin() {
    return begin;
  }

  public int getTimeout() {
    return timeoutMs;
  }
}
