/*
 * Callback pair: success receives the parsed data, and over marks the end of the request.
 */
package com.jk.jkbd.http.base;

public interface HttpLibResult<T> {
  void success(T data);
  void over();
}
