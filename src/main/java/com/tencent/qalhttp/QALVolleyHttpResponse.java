/*
 * Minimal HttpResponse that keeps only the values passed to setStatusLine(StatusLine), setEntity
 * and setHeader(String, String). It reports them back through getStatusLine, getEntity and
 * getAllHeaders. Every other accessor returns null, or false for containsHeader, and every other
 * mutator does nothing. For example, setStatusCode leaves the stored status line unchanged, and
 * getFirstHeader finds nothing even for a name that was set.
 */
package com.tencent.qalhttp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;

/*
 * 简单的 HttpResponse 实现，只保存状态行、实体和通过 setHeader(String, String) 设置的头
 */

public class  QALVolleyHttpResponse implements HttpResponse {

  StatusLine statusline;
  HttpEntity httpEntity;
  /**
   * Keyed by exact, case-sensitive header name, so setting the same name twice keeps only the last
   * value.
   */
  Map<String,String> headers = new HashMap<String,String>();

  @Override 
  public void addHeader( Header header) {
      
  }

  @Override 
    public void addHeader(String name,String value ) {
  }

  @Override 
  public boolean containsHeader(String name ) {
      return false;
  }

  @Override 
  public Header [] getAllHeaders() {
      // A null map gives null rather than an array, and an empty map gives an empty array. Order
      // follows HashMap iteration, not the order of the calls. Example: setHeader("A","1") then
      // setHeader("A","2") gives the single header A: 2.
      Header[] ret = headers == null? null:(new Header[headers.size()]);

      if(null == ret) 
        return null;
      int i=0;
      for(String key: headers.keySet()){
        ret [i] = new BasicHeader(key,headers.get(key));
        i++;
      }
      return ret;
  }

  @Override 
  public HttpEntity getEntity() {
      return this.httpEntity;
  }

  @Override 
  public Header getFirstHeader(String name) {
      return null;
  }

  @Override 
  public Header [] getHeaders(String name) {
      return null;
  }

  @Override 
    public Header getLastHeader(String name) {
        return null;
    }

  @Override 
  public Locale getLocale() {
      return null;
  }

  @SuppressWarnings("deprecation") @Override 
  public HttpParams getParams() {
      return null;
  }

  @Override 
  public ProtocolVersion getProtocolVersion() {
      return null;
  }

  @Override 
  public StatusLine getStatusLine() {
      return statusline;
  }

  @Override 
  public HeaderIterator headerIterator() {
      return null;
  }

  @Override 
  public HeaderIterator headerIterator(String  name ){
      return null;
  }

  @Override 
  public void removeHeader(Header header ) {
  }

  @Override 
  public void removeHeaders(String name) {
  }

  @Override 
  public void setEntity(HttpEntity entity) {
      httpEntity = entity;
  }

  @Override 
  public void setHeader(Header header) {
  }

  @Override 
  public void setHeader(String name,String value) {
      headers.put(name, value);
  }

  @Override 
  public void setHeaders(Header [] headers ) {
  }

  @Override 
  public void setLocale(Locale loc ) {
  }

  @SuppressWarnings("deprecation") @Override 
  public void setParams(HttpParams params ) {
  }

  @Override 
  public void setReasonPhrase(String phrase){
  }

  @Override 
  public void setStatusCode(int code) {
  }

  @Override 
  public void setStatusLine(StatusLine status_line) {
      statusline = status_line;
  }

  @Override 
  public void setStatusLine(ProtocolVersion version,int status_code) {
  }

  @Override 
  public void setStatusLine(ProtocolVersion version,int status_code,String reasonPhrase) {
  }
}
