/*
 * Holds the result of one call: an optional in-memory body, the response code, an error, and, for
 * downloads, the saved file path. Builder's code defaults to HttpClient.ERROR_DEFAULT, so a
 * response built without a code reports that value.
 */
package com.melleria.sdk.http;

import java.io.ByteArrayOutputStream;

public class Response {
  private final ByteArrayOutputStream mBaos;
  private final int mResponseCode;
  private final Throwable mError;
  private String mFileSavePath;

  private Response(Builder builder) {
    mBaos = builder.baos;
    mResponseCode = builder.responseCode;
    mError = builder.error;
    mFileSavePath = builder.fileSavePath;
  }

  public String getFileSavePath() {
    return mFileSavePath;
  }

  public Throwable getError() {
    return mError;
  }

  public int getResponseCode() {
    return mResponseCode;
  }

  /**
   * Decodes with ByteArrayOutputStream.toString(), which uses the platform default charset.
   * Returns null when no body was buffered, as with file downloads.
   */
  public String string() {
    if (mBaos == null) {
      return null;
    }
    return mBaos.toString();
  }

  public byte[] bytes() {
    if (mBaos == null) {
      return null;
    }
    // toByteArray returns a new copy on every call.
    return mBaos.toByteArray();
  }

  public static class Builder {
    private ByteArrayOutputStream baos;
    private int responseCode = HttpClient.ERROR_DEFAULT;
    private Throwable error;
    private String fileSavePath;

    /**
     * The copy shares the same ByteArrayOutputStream instance as the source response.
     */
    public Builder(Response response) {
      baos = response.mBaos;
      responseCode = response.mResponseCode;
      error = response.mError;
      fileSavePath = response.mFileSavePath;
    }

    public Builder() {
    }

    public Builder responseCode(int responseCode) {
      this.responseCode = responseCode;
      return this;
    }

    public Builder baos(ByteArrayOutputStream baos) {
      this.baos = baos;
      return this;
    }

    public Builder error(Throwable e) {
      this.error = e;
      return this;
    }

    public Builder fileSavePath(String fileSavePath) {
      this.fileSavePath = fileSavePath;
      return this;
    }

    public Response build() {
      Response response = new Response(this);
      return response;
    }
  }

}
