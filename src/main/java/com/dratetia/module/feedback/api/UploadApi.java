/*
 * Retrofit interface that uploads one JPEG image as a multipart form, along with an integer type
 * part.
 */
package com.dratetia.module.feedback.api;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.dratetia.module.feedback.model.UploadResult;
import com.dratetia.support.cldata.HOST;

import okhttp3.RequestBody;

@HOST(dynamicHostKey = "photo_upload", releaseUrl = "http://upload.photos.example/",
        preUrl = "http://upload.photos.example/", testUrl = "http://upload.photos.example/")
public interface UploadApi {
    /**
     * The part name embeds a quote and filename, so the request's disposition header names the
     * part temp with the file name temp.jpg.
     */
    @Multipart
    @POST("upload3.php")
    Call<UploadResult> uploadImage(@Part("type") int type,
                                               @Part("temp\"; filename=\"temp.jpg") RequestBody image);
}
