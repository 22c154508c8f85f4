/*
 * Two helpers for sending a bitmap. One turns it into a single-line Base64 PNG string; the other
 * posts it as a JPEG multipart form to the configured image host and returns the link from the
 * JSON reply. The upload blocks on the network, so it must run off the main thread.
 */
package com.da.grid.infra.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.ellenia.grid.infra.ServerConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class ImageUploader{
  public static String encodeToBase64(Bitmap image) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 100 has no effect.
    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] b = baos.toByteArray();
    return Base64.encodeToString(b, Base64.NO_WRAP);
  }

  public static String uploadToImgur(Bitmap image) {
    String requestURL = "https://" + ServerConfig.imageHost + "/3/upload.json";

    String uploadReceipt = "";


    try {
      BasicHttpParams params = new BasicHttpParams();
      // Connecting may take up to 3 s, and each read may wait up to 10 s, before an exception ends
      // the upload.
      int timeout = 3000;
      HttpConnectionParams.setConnectionTimeout(params, timeout);
      int readTimeout = 10000;
      HttpConnectionParams.setSoTimeout(params, readTimeout);
      HttpClient httpClient = new DefaultHttpClient(params);

      HttpPost httpPost = new HttpPost(requestURL);

      httpPost.addHeader("Authorization", "Client-ID " + "YOUR_IMGUR_CLIENT_ID");

      //encode data
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      // The upload goes as JPEG at quality 75, not as the PNG used for Base64.
      image.compress(Bitmap.CompressFormat.JPEG, 75, bos);
      byte[] pictureData = bos.toByteArray();

      ByteArrayBody contentPart = new ByteArrayBody(pictureData, ".tiff");
      MultipartEntity multiPart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

      multiPart.addPart("image", contentPart);

      httpPost.setEntity(multiPart);

      HttpResponse response = httpClient.execute(httpPost);
      BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
      String line;
      StringBuilder sb = new StringBuilder();
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
      reader.close();
      httpClient.getConnectionManager().shutdown();
      JSONObject apiResponse = new JSONObject(sb.toString());
      Boolean success = apiResponse.getBoolean("success");
      // A reply with success set to false returns the empty receipt, as any exception does, so
      // callers check for an empty string.
      if (!success){
        return uploadReceipt;
      }
      JSONObject data = apiResponse.getJSONObject("data");
      uploadReceipt = data.getString("link");
    } catch (Exception e) {
      // String.valueOf allows for an exception whose message is null.
      Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
    }
    return uploadReceipt;
  }
}
