package com.dratetia.module.feedback.api;

import b.b.l;
import b.b.o;
import b.b.q;

import com.dratetia.module.feedback.model.UploadResult;
import com.dratetia.support.cldata.HOST;

import okhttp3.RequestBody;

/**
 * dynamicHostKey lets the upload host be swapped at runtime; the fixed URLs are the fallback.
 */
@HOST(dynamicHostKey = "photo_upload", releaseUrl = "http://upload.photos.example/",
        preUrl = "http://upload.photos.example/", testUrl = "http://upload.photos.example/")
public interface UploadApi {
    /**
     * Multipart upload. The part name embeds a filename so the server sees a file field named
     * temp.
     */
    @l
    @o(a = "upload3.php")
    b.b_2<UploadResult> uploadImage(@q(a = "type") int type,
                                               @q(a = "temp\"; filename=\"temp.jpg") RequestBody image);
}
